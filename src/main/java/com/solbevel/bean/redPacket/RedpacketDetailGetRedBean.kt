/*
 * Models a response of error code, message and received entries, each exposing its get time as
 * formatted text.
 */
package com.solbevel.bean.redPacket

import java.text.SimpleDateFormat
import java.util.Date

data class RedpacketDetailGetRedBean(
    var data: List<Data> = listOf(),
    var errcode: Int = 0,
    var errmsg: String = ""
) {
    data class Data(
        var balance: String = "",
        var get_time: Int = 0,
        var nickname: String = "",
        var user_id: Int = 0,
        var user_logo: String = ""
    ) {

        /**
         * For example, get_time 1600000000 has ten digits, so it becomes 1600000000000 ms before
         * formatting; values of other lengths pass through unchanged.
         */
        val time: String
            get() {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                // A 10-digit value is in seconds; convert it to milliseconds
                val mGetTime = if (get_time.toString().length == 10) get_time.toLong() * 1000 else get_time.toLong()
                return format.format(Date(mGetTime))
            }
    }
}
