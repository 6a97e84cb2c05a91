/*
 * Holds a response with an error code, messages, and data carrying an integer flag and URL.
 */
package com.landalix.bean

data class OilHomeBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    data class Data(
        var is_valid: Int = 0,
        var reserve_url: String = ""
    )
}
