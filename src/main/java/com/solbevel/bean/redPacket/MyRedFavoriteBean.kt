/*
 * Models a response holding a list of Data entries, an error code and two message strings.
 */
package com.solbevel.bean.redPacket

data class MyRedFavoriteBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    /**
     * Every field has a default, so Kotlin also gives this class a no-argument constructor.
     */
    data class Data(
        var pack_id: String = "",
        var id: Int = 0,
        var img_url: String = "",
        var header_url: String = "",
        var rele_time: Int = 0,
        var status: Int = 0,
        var title: String = "",
        var username: String = ""
    )
}
