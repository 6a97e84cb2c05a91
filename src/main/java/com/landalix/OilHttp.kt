/*
 * Builds a request from the caller's block, adds the shared oil-service parameters and a
 * signature, prefixes the host, and sends it.
 */
package com.landalix

import com.solbevel.Http

import solbevel.common.net.netDSL.BaseOkhttpHelper
import solbevel.common.net.netDSL.RequestWrapper
import solbevel.common.net.netDSL.getSign

fun oilHttp(init: RequestWrapper.() -> Unit): Unit {
    val requestWrapper = RequestWrapper()
    // init runs first, so the caller's own params are included when the signature is computed.
    requestWrapper.init()
    requestWrapper.IS_SHOW_MSG = false
    requestWrapper.SUCUUESSED_CODE = 200

    (System.currentTimeMillis() / 1000).toString().let {
        requestWrapper.params.put("timeline", it)
        requestWrapper.params.put("appid", Http.appId)
        requestWrapper.params.put("token", Http.token)

        // The sign is computed only after timeline, appid and token are added, so those values are
        // covered by it.
        requestWrapper.params.put("sign", getSign(requestWrapper.params, Http.appKey))
    }
    // Callers pass a path relative to Http.host.
    requestWrapper.url = Http.host + requestWrapper.url

    requestWrapper._tokenLost = Http.TOKEN_LOST_FUN

    BaseOkhttpHelper.baseOkhttp(requestWrapper)
}
