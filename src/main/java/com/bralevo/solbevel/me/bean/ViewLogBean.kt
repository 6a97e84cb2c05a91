package com.bralevo.solbevel.me.bean

/**
 * Browse history: goods the user has looked at.
 */
data class ViewLogBean(
    var data: List<Data> = listOf()
) {
    data class Data(
        var title: String = "",
        var couponPrice: String = "",
        var pic: String = "",
        var itemId: String = ""
    )
}
