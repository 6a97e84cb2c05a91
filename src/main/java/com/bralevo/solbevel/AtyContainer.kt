package com.bralevo.solbevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ntsshop.jushengzhuan.R

import me.yokeyword.fragmentation.ISupportFragment

// 用来盛装 Fragment 的 Activity
class AtyContainer : AtyTemp() {

    /**
     * The fragment is handed over through a static field instead of the Intent, so the container
     * shows whatever the latest startFgt call set.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var fgtTemp: ISupportFragment? = null
        fun startFgt(ctx: Context, fgt: ISupportFragment?) {
            fgtTemp = fgt
            ctx.startActivity(Intent(ctx, AtyContainer::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        // With no pending fragment, nothing is loaded into R.id.fl; a recreated container shows
        // only the fragment restored from its saved state.
        if (savedInstanceState == null) fgtTemp?.let {
            loadRootFragment(R.id.fl, it)
            fgtTemp = null
        }
    }

}
