package com.solbevel

import android.app.Activity
import me.yokeyword.fragmentation.SupportActivity
import java.lang.ref.WeakReference

/** Base of the fragment-hosting activities; remembers the resumed one (BaseAlipay pays from it). */
open class AtyTemp : SupportActivity() {

    companion object {
        var current: WeakReference<Activity>? = null
    }

    override fun onResume() {
        super.onResume()
        current = WeakReference(this)
    }
}
