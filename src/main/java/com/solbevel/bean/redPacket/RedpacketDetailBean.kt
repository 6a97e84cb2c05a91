/*
 * Mutable data holder for a response that nests Data, Status and Userinfo records; every field has
 * a default, so construction with no arguments works.
 */
package com.solbevel.bean.redPacket

data class RedpacketDetailBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = ""
) {

    /**
     * A default Data builds default Status and Userinfo instances, so neither of these fields
     * starts null.
     */
    data class Data(
        var balance: Double = 0.0,
        var comment_number: Int = 0,
        var img: String = "",
        var msg: String = "",
        var status: Status = Status(),
        var userinfo: Userinfo = Userinfo(),
        var wait_sec: Int = 0
    ) {

        data class Status(
            var comment: Int = 0,
            var collection: Int = 0,
            var attention: Int = 0
        )

        data class Userinfo(
            var head_logo: String = "",
            var nickname: String = "",
            var user_id: Int = 0,
            var vip_level: Int = 0
        )
    }
}
