/*
 * Shows the oil top-up screen, with two pager pages and a pair of tabs kept in step with them. On
 * first lazy view creation it wires the order entry and requests the oil home data. Only when that
 * request succeeds does it swap the info text for the info block, store the backup URL, attach the
 * pager adapter, and then set up tab clicks and the page listener. Tab taps and page swipes both
 * restyle the tabs through setTabPos, while the backup tab also opens a web view with the stored
 * URL.
 */
package com.landalix

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.activity.BusinessListActivity
import com.bralevo.solbevel.common.gson
import com.ntsshop.jushengzhuan.R
import com.landalix.bean.OilHomeBean
import com.webview.activity.WebViewActivity
import com.solbevel.AtyContainer
import com.solbevel.FgtTemp

class FgtAddOil : FgtTemp() {
    /**
     * Both pages are built once with this fragment, for positions 0 and 1, and the adapter hands
     * out these same instances.
     */
    private val mFragments: List<Fragment> = listOf(FgtAddOilItem.newInstance(0), FgtAddOilItem.newInstance(1))

    /**
     * Holds the home response's reserve_url and stays empty until that response arrives; the
     * backup tab only gets its click listener afterwards, in tab(), so a tap always sees the
     * stored value.
     */
    var backupChannelUrl = ""

    override fun layoutRes(): Int {
        return R.layout.fgt_add_oil
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<View>(R.id.ll_oil_order)!!.setOnClickListener {
            AtyContainer.startFgt(activity!!, FgtAddOilOrder())
        }

        getBackupChannel()
    }

    private fun getBackupChannel() {
        oilHttp {
            url = OilPath.home
            onSuccess {
                // The whole success block runs only if tv_info is found, so without that view no
                // adapter, tabs or page listener are set up.
                view!!.findViewById<TextView>(R.id.tv_info)?.run {
                    val data = gson.fromJson(it, OilHomeBean::class.java).data

                    visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE

                    backupChannelUrl = data.reserve_url

                    view!!.findViewById<ViewPager>(R.id.vp_oil)?.run {
                        // The pager gets its pages only here, after the response, so it stays
                        // empty while the request is pending.
                        this.adapter = MyPagerAdapter(childFragmentManager)
                    }

                    tab()
                    vp()
                }
            }
        }
    }

    fun tab() {
        view!!.findViewById<TextView>(R.id.tv_add_oil_path_default)?.let {
            it.setOnClickListener {
                setTabPos(0)
                view!!.findViewById<ViewPager>(R.id.vp_oil)?.run { this.currentItem = 0 }
            }
        }


        view!!.findViewById<TextView>(R.id.tv_add_oil_path_backup)?.let {
            it.setOnClickListener {
                // The pager goes back to page 0; the backup channel opens in a web view instead of
                // as a pager page.
                setTabPos(0)
                view!!.findViewById<ViewPager>(R.id.vp_oil)?.run { this.currentItem = 0 }

                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra(BusinessListActivity.KEY_TYPE, "1")
                intent.putExtra("title", getString(R.string.bottomTitleThree))
                intent.putExtra("set", "set")
                intent.putExtra("url", backupChannelUrl)

                startActivity(intent)
            }
        }
    }

    /**
     * Position 0 highlights the default tab, and any other value highlights the backup tab; for
     * example, swiping to page 1 gives the backup tab the filled background and white text.
     */
    private fun setTabPos(pos: Int) {
        if (pos == 0) {
            view!!.findViewById<TextView>(R.id.tv_add_oil_path_default)?.run { this.background = resources.getDrawable(R.drawable.bg_tab_add_oil) }
            view!!.findViewById<TextView>(R.id.tv_add_oil_path_default)?.run { this.setTextColor(Color.WHITE) }

            view!!.findViewById<TextView>(R.id.tv_add_oil_path_backup)?.run { this.background = resources.getDrawable(R.drawable.bg_tab_add_oil_white) }
            view!!.findViewById<TextView>(R.id.tv_add_oil_path_backup)?.run { this.setTextColor(Color.BLACK) }
        } else {
            view!!.findViewById<TextView>(R.id.tv_add_oil_path_default)?.run { this.background = resources.getDrawable(R.drawable.bg_tab_add_oil_white) }
            view!!.findViewById<TextView>(R.id.tv_add_oil_path_default)?.run { this.setTextColor(Color.BLACK) }

            view!!.findViewById<TextView>(R.id.tv_add_oil_path_backup)?.run { this.background = resources.getDrawable(R.drawable.bg_tab_add_oil) }
            view!!.findViewById<TextView>(R.id.tv_add_oil_path_backup)?.run { this.setTextColor(Color.WHITE) }
        }
    }

    fun vp() {
        view!!.findViewById<ViewPager>(R.id.vp_oil)?.run {
            this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    setTabPos(position)
                }
            })
        }

        view!!.findViewById<ViewPager>(R.id.vp_oil)?.run {
            // Selecting the page that is already current may not fire onPageSelected, so the tabs
            // are also styled directly just below.
            this.currentItem = 0
        }

        setTabPos(0)
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * getCount is the list size, so the pager only asks for positions 0 and 1.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount() = mFragments.size
    }
}
