/*
 * Holds a send-red-packet reply: an error code and message, plus data with a packet id, payment
 * fields and a payment string. Defaults allow construction without arguments.
 */
package com.solbevel.bean.sendRedPacket

data class SendRedPacketBean(
	var data: Data = Data(),
	var errcode: Int = 0,
	var errmsg: String = ""
) {
	
	data class Data(
		var pack_id: String = "",
		var payinfo: Payinfo = Payinfo(),
		var alipaystr: String = ""
	) {
		
		data class Payinfo(
			var appId: String = "",
			var nonceStr: String = "",
			var packageValue: String = "",
			var partnerId: String = "",
			var prepayId: String = "",
			var sign: String = "",
			var timeStamp: String = ""
		)
	}
}
