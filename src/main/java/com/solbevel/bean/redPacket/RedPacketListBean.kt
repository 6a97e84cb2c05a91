/*
 * Models a response holding an led string and two lists, packets and users, each located by
 * lat/lng; defaults leave absent fields empty or zero.
 */
package com.solbevel.bean.redPacket

data class RedPacketListBean(
    var `data`: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = ""
) {
    data class Data(
        var led: String = "",

        var redpack: List<Redpack> = listOf(),
        var userlist: List<Userlist> = listOf()
    ) {
        data class Redpack(
            var lat: Double = 0.0,
            var lng: Double = 0.0,
            var pack_id: String = "",
            var pack_level: Int = 0,
            var title: String = ""
        )

        /**
         * Located by the same lat/lng pair as Redpack, but keyed by an Int user_id.
         */
        data class Userlist(
            var lat: Double = 0.0,
            var lng: Double = 0.0,
            var nickname: String = "",
            var user_id: Int = 0
        )
    }
}
