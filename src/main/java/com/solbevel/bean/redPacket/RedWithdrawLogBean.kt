/*
 * Mutable data holder for a response: a list of Data entries plus an error code and messages, with
 * every field defaulted.
 */
package com.solbevel.bean.redPacket

data class RedWithdrawLogBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {

    data class Data(
        var created: Int = 0,
        var status: Int = 0,
        var msg: String = "",
        var balance: String = "",
        var oper_type: Int = 0
    )
}
