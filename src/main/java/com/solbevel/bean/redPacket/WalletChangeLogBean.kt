/*
 * Models a wallet change log response: error code and two messages, plus entries of balance,
 * created timestamp and remark.
 */
package com.solbevel.bean.redPacket

data class WalletChangeLogBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    data class Data(
        var balance: String = "",
        var created: Long = 0,
        var remark: String = ""
    )
}
