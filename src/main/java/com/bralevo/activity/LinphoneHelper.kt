package com.bralevo.activity

/**
 * The VoIP (Linphone) service is not part of this app, so there is nothing to stop on logout.
 */
object LinphoneHelper {
    fun exit() {}
}
