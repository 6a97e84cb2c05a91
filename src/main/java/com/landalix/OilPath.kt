package com.landalix

/**
 * Paths of the fuel service, appended to Http.host by oilHttp.
 */
object OilPath {
    val home = "/oil/home"
    val getoilno = "/oil/getoilno"
    val gaslist = "/oil/gaslist"
    val order = "/oil/order"
    val gasdec = "/oil/gasdec"
    val oilpay = "/oil/oilpay"
}
