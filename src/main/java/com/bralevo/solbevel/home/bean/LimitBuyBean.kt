/*
 * Holds a list of goods entries. Every field defaults to empty, so an instance can be built with
 * no arguments.
 */
package com.bralevo.solbevel.home.bean

/**
 * Flash-sale goods of one hour.
 */
data class LimitBuyBean(
    var data: List<Data> = listOf()
) {
    data class Data(
        var title: String = "",
        var oldPrice: String = "",
        var sales: String = "",
        var couponPrice: String = "",
        var pic: String = "",
        var itemId: String = ""
    )
}
