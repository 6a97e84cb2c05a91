/*
 * Base fragment built on Fragmentation's SupportFragment. Subclasses supply a layout through
 * layoutRes, which onCreateView inflates into rootView, and then set up a header with initToolbar
 * or initTopbar. Those helpers need the inflated view, so they belong in onLazyInitView or later.
 * Back buttons and pop both go through the activity's onBackPressed.
 */
package com.bralevo.solbevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 *
 * 抽象类不需要实现
 *
 */
abstract class FgtTemp : me.yokeyword.fragmentation.SupportFragment() {
    /**
     * Throws if the fragment is not attached to an activity.
     */
    fun activity() = getActivity()!!
    /**
     * Without arguments, a fresh empty Bundle is returned, so reads give null and anything written
     * to it is not kept.
     */
    fun arguments() = getArguments() ?: Bundle()

    internal abstract fun layoutRes(): Int

    protected lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(layoutRes(), container, false)
        return rootView
    }

    /**
     * 绑定返回按钮并设置标题
     *
     * @param title
     */
    fun initToolbar(title: String) {
        view!!.findViewById<ImageView>(R.id.iv_return).setOnClickListener { activity?.onBackPressed() }
        view!!.findViewById<TextView>(R.id.tv_title).apply {
            text = title
        }
    }

    /**
     * Reads rootView, so calling this before onCreateView fails on the uninitialized lateinit. It
     * also stores the found bar in topbar.
     */
    protected fun initTopbar(title: String, bgc: Int = resources.getColor(com.bralevo.lib.R.color.main_color), isShowReturn: Boolean = true) {
        topbar = rootView.findViewById(com.huawutong.jushengzhuan.R.id.topbar)
        initTopbar(topbar, title, bgc, isShowReturn)
    }


    fun initTopbar(topBar: QMUITopBar?, title: String, bgc: Int = resources.getColor(com.bralevo.lib.R.color.main_color), isShowReturn: Boolean = true) {
        if (isShowReturn) {
            // Here activity is the nullable property, not the activity() helper, so a tap after
            // detaching does nothing.
            topBar?.addLeftBackImageButton()?.setOnClickListener { activity?.onBackPressed() }
        }
        topBar?.setTitle(title)
        topBar?.setBackgroundColor(bgc)
    }

    override fun pop() {
        activity?.onBackPressed()
    }

    private lateinit var topbar: QMUITopBar
}
