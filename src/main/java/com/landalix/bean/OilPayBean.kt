/*
 * Models a payment response whose data holds one pay_url beside errcode, errmsg and msg.
 */
package com.landalix.bean

data class OilPayBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
){
    data class Data(
        var pay_url: String = ""
    )
}
