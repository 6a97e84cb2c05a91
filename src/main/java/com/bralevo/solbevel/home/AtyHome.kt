/*
 * Hosts the home screen by setting a container layout and loading FgtHome as its root fragment.
 */
package com.bralevo.solbevel.home

import android.os.Bundle

import com.bralevo.solbevel.AtyTemp
import com.ntsshop.jushengzhuan.R

class AtyHome: AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        loadRootFragment(R.id.fl,FgtHome())
    }
}
