package com.bralevo.solbevel

import android.content.Context
import me.yokeyword.fragmentation.SupportActivity

/** Base of the fragment-hosting activities; `context` is the activity itself (read by inner adapters). */
open class AtyTemp : SupportActivity() {
    val context: Context
        get() = this
}
