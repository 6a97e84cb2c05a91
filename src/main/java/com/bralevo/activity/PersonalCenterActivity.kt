/*
 * Shows the signed-in account screen, filling in name, balances and expiry from the shared user
 * cache after each pull-to-refresh. onCreate binds the views, routes every entry's clicks to this
 * activity's onClick, then turns on auto refresh. The refresh listener asks the cache to reload
 * and posts message 1 to a Handler 2.5 seconds later; that message ends the refresh spinner and
 * copies cache values into the labels. Clicks open other screens or web pages. Logout wipes cached
 * user data and preferences and restarts at the login screen in a fresh task.
 */
package com.bralevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.bumptech.glide.Glide
import com.bralevo.activity.manager.ManagerStoreLoginActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.refreshview.XRefreshView
import com.bralevo.lib.util.EncryptionUtil
import com.ntsshop.jushengzhuan.R
import com.bralavik.utils.GlideCircleTransform
import com.utils.TaoShopHelper
import com.webview.activity.WebViewActivity

class PersonalCenterActivity : BaseActivity(), View.OnClickListener {
    private var head_image: ImageView? = null
    private var user_name: TextView? = null
    private var exchange_balance: TextView? = null
    private var time: TextView? = null
    private var exchange_order: LinearLayout? = null
    private var single_query: LinearLayout? = null
    private var recommen: LinearLayout? = null
    private var feed_back: LinearLayout? = null
    private var valid_query: LinearLayout? = null
    private var login_out: Button? = null
    private var card_recharge: TextView? = null
    private var online_recharge: LinearLayout? = null
    private var promptDialog: CustomDialog? = null
    private var tvCoin: TextView? = null
    private var xRefreshView: XRefreshView? = null
    private var username: String = ""
    /**
     * initView must run first: setListener and initRefresh dereference the view fields with !!,
     * which throws while they are still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_center)
        initView()
        setListener()
        initData()
    }

    /**
     * Drops any pending delayed message 1 so the handler does not call completeRefresh or set
     * labels after the activity is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initView() {
        xRefreshView = findView(R.id.personal_center_refresh) as XRefreshView
        head_image = findView(R.id.personal_center_head_image) as ImageView
        user_name = findView(R.id.personal_center_user_name) as TextView
        exchange_balance = findView(R.id.personal_center_exchange_balance) as TextView
        time = findView(R.id.personal_center_time) as TextView
        exchange_order = findView(R.id.personal_center_exchange_order) as LinearLayout
        single_query = findView(R.id.personal_center_single_query) as LinearLayout
        recommen = findView(R.id.personal_center_recommen) as LinearLayout
        feed_back = findView(R.id.personal_center_feed_back) as LinearLayout
        valid_query = findView(R.id.personal_center_valid_query) as LinearLayout
        login_out = findView(R.id.personal_center_login_out) as Button
        card_recharge = findView(R.id.personal_center_card_recharge) as TextView
        tvCoin = findView(R.id.tv_coin) as TextView
        online_recharge = findView(R.id.personal_center_online_recharge) as LinearLayout
    }

    private fun setListener() {
        exchange_order!!.setOnClickListener(this)
        single_query!!.setOnClickListener(this)
        recommen!!.setOnClickListener(this)
        feed_back!!.setOnClickListener(this)
        valid_query!!.setOnClickListener(this)
        login_out!!.setOnClickListener(this)
        online_recharge!!.setOnClickListener(this)
        card_recharge!!.setOnClickListener(this)
    }

    private fun initData() {
        initRefresh()
    }

    /**
     * Matches the clicked view by identity against each stored field; single_query and
     * card_recharge both open RechargeActivity, but only card_recharge passes a title extra.
     */
    override fun onClick(view: View) {
        if (view === exchange_order) {
            val intent = Intent(context, ManagerStoreLoginActivity::class.java)
            startActivity(intent)
        }
        if (view === single_query) {
            val intent = Intent(context, RechargeActivity::class.java)
            startActivity(intent)
        }
        if (view === recommen) {
            TaoShopHelper.INSTANCE.openWebView(context, "用户指南", getString(R.string.tk_url) + "/mdschool/index.html?app_id=" + getString(R.string.diy4))
        }
        if (view === feed_back) {
            startActivity(Intent(context, MyCouponActivity::class.java))
        }
        if (view === valid_query) {
            TaoShopHelper.INSTANCE.openWebView(context, "商家返利", "http://pub.query.example/appzquery/login")
        }
        if (view === login_out) {
            logout()
        }
        if (view === card_recharge) {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("title", "充值卡充值")
            startActivity(intent)
        }
        if (view === online_recharge) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "在线充值")
            // The pay URL is read from the cached user info at click time, so it reflects whatever
            // the last refresh loaded.
            intent.putExtra("url", UserDataCache.getSingle().userInfo.app.client_pay_url)
            startActivity(intent)
        }
    }

    /**
     * Handler() with no looper argument binds to the thread that builds this activity, so
     * handleMessage runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Runs for every message, so any message ends the refresh animation, but only what ==
            // 1 updates the labels.
            xRefreshView!!.completeRefresh()
            when (msg.what) {
                1 -> {
                    Glide.with(context).load(R.drawable.ic_launcher).transform(GlideCircleTransform(context)).into(head_image)
                    // username keeps an encoded form of the account, while the label below shows
                    // the account as stored in the cache.
                    username = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().account)
                    user_name?.text = "账号：" + UserDataCache.getSingle().account
                    card_recharge?.text = "购物余额：" + UserDataCache.getSingle().userInfo.exchange_balance
                    tvCoin?.text = "余额：" + UserDataCache.getSingle().userInfo.balance
                    time?.text =  "有效期：" + UserDataCache.getSingle().userInfo.expdate
                }
                else -> {
                }
            }
        }
    }

    private fun initRefresh() {
        xRefreshView!!.setPullRefreshEnable(true)
        xRefreshView!!.setPullLoadEnable(false)
        // With auto refresh on, the first load goes through the same onRefresh path as a manual
        // pull.
        xRefreshView!!.setAutoRefresh(true)

        xRefreshView!!.setXRefreshViewListener(object : XRefreshView.XRefreshViewListener {
            override fun onRefresh() {
                // This screen gets no callback when refreshData finishes; message 1 arrives after
                // a fixed 2500 ms and shows whatever the cache holds by then. Each pull posts its
                // own message, so two quick pulls update the labels twice.
                UserDataCache.getSingle().refreshData(this@PersonalCenterActivity) //刷新用户信息
                handler.sendEmptyMessageDelayed(1, 2500)
            }

            // Load-more is disabled in initRefresh, and pull movement is not tracked, so these
            // callbacks do nothing.
            override fun onLoadMore(isSilence: Boolean) {}
            override fun onRelease(direction: Float) {}
            override fun onHeaderMove(headerMovePercent: Double, offsetY: Int) {}
        })
    }

    /**
     * Calls LinphoneHelper.exit, then clears the cached user and stored preferences, so the login
     * screen starts with no saved state.
     */
    private fun logout() {
        LinphoneHelper.exit()
        UserDataCache.getSingle().clearAll()
        PreferenceUtils.clearPref(context)
        val it = Intent(context, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK makes LoginActivity the only activity in a new task,
        // so Back cannot return to this screen.
        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(it)
        finish()
        // Clears the web view cache after finish(), so pages opened from this screen keep no
        // cached content after logout.
        WebViewActivity.clearWebViewCache()
    }
}
