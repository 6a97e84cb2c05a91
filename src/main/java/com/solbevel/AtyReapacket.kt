/*
 * Entry activity for the red-packet screens: it fills the shared Http settings from string
 * resources and the saved token, then loads FgtRedPacket as root, in that order so the settings
 * are in place before the fragment starts.
 */
package com.solbevel

import android.os.Bundle

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.ntsshop.jushengzhuan.R
import com.solbevel.redPacket.FgtRedPacket

class AtyReapacket : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Http.host = getString(R.string.tk_url)
        Http.appId = getString(R.string.diy4)
        Http.appKey = getString(R.string.diy5)
        Http.token = PreferenceUtils.getPrefString(this, "token", "")
        setContentView(R.layout.aty_conmmen)
        loadRootFragment(R.id.fl, FgtRedPacket())
    }
}
