/*
 * Models a wallet response: an error code and messages around nested user info, with a default on
 * every field so each class can be built with no arguments.
 */
package com.solbevel.bean.redPacket

/**
 * 用户钱包
 */
data class RedWalletBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    data class Data(
        var userinfo: Userinfo = Userinfo()
    ) {
        /**
         * Balance is kept as text, not as a number.
         */
        data class Userinfo(
            var agent_id: Int = 0,
            var balance: String = "",
            var code: String = "",
            var gender: String = "",
            var head_logo: String = "",
            var mz_id: Int = 0,
            var nickname: String = "",
            var parent_id: Int = 0,
            var sys_userid: Int = 0

        )
    }
}
