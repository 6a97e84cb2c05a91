/*
 * Shows the fgt_home layout, and any fragment started from it is passed along with its host
 * activity to AtyContainer.startFgt.
 */
package com.bralevo.solbevel.home

import android.os.Bundle

import com.bralevo.solbevel.AtyContainer
import com.bralevo.solbevel.FgtTemp
import com.ntsshop.jushengzhuan.R

import me.yokeyword.fragmentation.ISupportFragment

class FgtHome: FgtTemp() {


    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity(),toFragment)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    override fun layoutRes()=R.layout.fgt_home
}
