package com.solbevel

import kotlin.Unit

class Http {
    companion object {
        var host = ""
        var  appId = ""
        var  appKey = ""
        var  token = ""
        /**
         * Runs when the token is lost. The default does nothing.
         */
        var  TOKEN_LOST_FUN:(t: String) -> Unit = {

        }
    }
}
