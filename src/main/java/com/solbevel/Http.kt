/*
 * Shared request settings plus the builder each request goes through: http runs the caller's
 * block, adds a timeline in epoch seconds, appid and token, signs the params with appKey, prefixes
 * the host to the url and passes the wrapper to BaseOkhttpHelper.
 */
package com.solbevel

import solbevel.common.net.netDSL.BaseOkhttpHelper
import solbevel.common.net.netDSL.RequestWrapper
import solbevel.common.net.netDSL.getSign

class Http {
    companion object {
        var host = ""
        var  appId = ""
        var  appKey = ""
        var  token = ""
        var  TOKEN_LOST_FUN:(t: String) -> Unit = {

        }
    }
}

fun http(init: RequestWrapper.() -> Unit) {
    val wrapper = RequestWrapper()
    wrapper.init()

    val timeline = System.currentTimeMillis() / 1000

    // 公共参数，最后加签名
    wrapper.params.put("timeline", "$timeline")
    wrapper.params.put("appid", Http.appId)
    wrapper.params.put("token", Http.token)
    wrapper.params.put("sign", wrapper.params.getSign(Http.appKey))

    wrapper.url = Http.host + wrapper.url

    wrapper._tokenLost = Http.TOKEN_LOST_FUN
    BaseOkhttpHelper.baseOkhttp(wrapper)
}
