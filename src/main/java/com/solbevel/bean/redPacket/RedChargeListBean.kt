/*
 * Models a response holding a list of Data entries, an error code and two message strings.
 */
package com.solbevel.bean.redPacket

data class RedChargeListBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    data class Data(
        var id: Int = 0,
        var pay_red_balance: Double = 0.0,
        var title: String = "",
        var to_tel_balance: Double = 0.0
    )
}
