/*
 * Shows any fragment in a generic activity: startFgt keeps the fragment in a static field and
 * starts this activity, whose onCreate then loads it as the root of the shared layout.
 */
package com.solbevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ntsshop.jushengzhuan.R

import me.yokeyword.fragmentation.ISupportFragment

class AtyContainer : AtyTemp() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var fgtTemp: ISupportFragment? = null

        fun startFgt(ctx: Context, fgt: ISupportFragment?) {
            AtyContainer.fgtTemp = fgt
            ctx.startActivity(Intent(ctx, AtyContainer::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        // With no stored fragment the frame stays empty.
        fgtTemp?.let {
            loadRootFragment(R.id.fl, it)
        }
    }
}
