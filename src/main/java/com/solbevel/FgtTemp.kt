/*
 * Base fragment for the app's screens: subclasses give a layout through layoutRes, onCreateView
 * inflates it into rootView, and the initTopbar helpers set a QMUI top bar's title, colour and
 * optional back button. Back actions, including pop, go to the host activity's onBackPressed.
 */
package com.solbevel

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bralevo.lib.R
import com.qmuiteam.qmui.widget.QMUITopBar

import me.yokeyword.fragmentation.SupportFragment

abstract  class FgtTemp : SupportFragment() {

    protected lateinit  var rootView: View
    private lateinit var topbar: QMUITopBar

    internal abstract fun layoutRes(): Int

    fun activity(): FragmentActivity {
        // Throws if the fragment is not attached to an activity.
        return activity!!
    }

    fun arguments(): Bundle {
        // Falls back to an empty Bundle so callers never get null.
        return arguments ?: Bundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(layoutRes(), container, false)

        return rootView
    }

    fun initTopbar(topBar: QMUITopBar?, title: String, bgc: Int = resources.getColor(R.color.main_color), isShowReturn: Boolean = true) {
        if (isShowReturn) {
            topBar?.addLeftBackImageButton()?.setOnClickListener {
                activity?.onBackPressed()
            }
        }

        topBar?.setTitle(title)
        topBar?.setBackgroundColor(bgc)
    }

    protected fun initTopbar(title: String, bgc: Int = resources.getColor(R.color.main_color), isShowReturn: Boolean = true) {
        // Only valid after onCreateView has set rootView; the inflated layout must contain a view
        // with this id.
        topbar = rootView.findViewById(com.huawutong.jushengzhuan.R.id.topbar)

        initTopbar(topbar, title, bgc, isShowReturn)
    }

    override fun pop() {
        activity?.onBackPressed()
    }
}
