/*
 * Models a response holding a list of oil order records plus errcode, errmsg and msg; every
 * property has a default, so a no-argument constructor exists.
 */
package com.landalix.bean

data class OilOrderBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
){
    /**
     * One order record; prices, litre and times stay strings, while only id and status are Int.
     */
    data class Data(
        var amount_price: String = "",
        var dis_price: String = "",
        var gas_ico: String = "",
        var gas_name: String = "",
        var gun_price: String = "",
        var id: Int = 0,
        var litre: String = "",
        var oil_no: String = "",
        var oil_type: String = "",
        var order_id: String = "",
        var order_time: String = "",
        var price_unit: String = "",
        var status: Int = 0
    )
}
