/*
 * Models a response of error code, message and comment entries; each entry formats its created
 * timestamp as a display time.
 */
package com.solbevel.bean.redPacket

import java.text.SimpleDateFormat
import java.util.Date

data class RedpacketDetailCommentBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = ""
) {
    data class Data(
        var created: Int = 0,
        var msg: String = "",
        var nickname: String = "",
        var user_logo: String = ""
    ) {
        val time: String
            get() {
                // Built per read with the default locale and time zone.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                // created is in Unix seconds.
                return format.format(Date(created.toLong() * 1000))
            }
    }
}
