/*
 * Models a response of received-packet records with an error code and messages; defaults leave
 * absent fields empty or zero.
 */
package com.solbevel.bean.redPacket

data class RedGetLogBean(
    var `data`: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    data class Data(
        var pack_id: String = "",
        var balance: String = "",
        var get_time: Long = 0,
        var logo: String = "",
        var title: String = ""
    )
}
