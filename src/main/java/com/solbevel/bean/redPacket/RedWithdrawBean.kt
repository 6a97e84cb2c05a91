/*
 * Models a withdrawal response wrapping balance figures and tip text, all with defaults.
 */
package com.solbevel.bean.redPacket

/**
 * 提现
 */
data class RedWithdrawBean(
    var `data`: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    /**
     * Balance is numeric, but withdraw_balance is text.
     */
    data class Data(
        var balance: Double = 0.0,
        var withdraw_balance: String = "",
        var withdraw_tips: String = ""
    )
}
