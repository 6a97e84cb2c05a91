/*
 * Sets the shared Http client's host, app credentials and saved token, then shows a container
 * layout that loads the oil top-up fragment.
 */
package com.landalix

import android.os.Bundle
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.ntsshop.jushengzhuan.R
import com.solbevel.AtyTemp
import com.solbevel.Http

class AtyAddOil : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化Http
        Http.host = getString(R.string.tk_url)
        Http.appId = getString(R.string.diy4)
        Http.appKey = getString(R.string.diy5)
        Http.token = PreferenceUtils.getPrefString(this, "token", "")

        setContentView(R.layout.aty_conmmen)

        loadRootFragment(R.id.fl, FgtAddOil())
    }
}
