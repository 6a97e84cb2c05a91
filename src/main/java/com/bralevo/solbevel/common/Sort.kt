/*
 * init builds one equally weighted TextView per entry of choices, and each one routes its tap to
 * tap(i). tap updates checked and desc, repaints every label, and then reports the field and
 * direction. checked and desc are the state that tap and paint share.
 */
package com.bralevo.solbevel.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bar of sort choices. Tapping a choice highlights it and calls back with its field and a direction:
 * "desc" on the first tap, then alternating "asc"/"desc" on repeated taps of the same choice.
 */
class Sort(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Callback {
        fun onCall(sortField: String, sortDirection: String)
    }

    /**
     * The first element is the label and the second the field sent to the callback. The first
     * choice sends an empty field and never shows an arrow, though its direction still toggles.
     */
    private val choices = listOf("综合" to "", "价格" to "price", "折扣" to "discount", "销量" to "sales")
    private val labels = ArrayList<TextView>()
    /**
     * -1 means no choice is picked, so the paint call in init draws every label grey.
     */
    private var checked = -1
    private var desc = false
    private var lis: Callback? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        choices.forEachIndexed { i, choice ->
            val tv = TextView(context)
            tv.text = choice.first
            tv.gravity = Gravity.CENTER
            tv.setPadding(0, 24, 0, 24)
            tv.setOnClickListener { tap(i) }
            labels.add(tv)
            addView(tv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        paint()
    }

    fun setLis(callback: Callback) {
        lis = callback
    }

    private fun tap(i: Int) {
        // For example, tapping 价格 gives "desc", tapping it again gives "asc", and then tapping 销量
        // starts that choice at "desc".
        desc = if (i == checked) !desc else true
        checked = i
        paint()
        lis?.onCall(choices[i].second, if (desc) "desc" else "asc")
    }

    private fun paint() {
        labels.forEachIndexed { i, tv ->
            val on = i == checked
            tv.text = choices[i].first + if (on && i > 0) (if (desc) "↓" else "↑") else ""
            tv.setTextColor(Color.parseColor(if (on) "#E8412C" else "#858585"))
        }
    }
}
