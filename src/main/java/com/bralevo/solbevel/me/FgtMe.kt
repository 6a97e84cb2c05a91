/*
 * Builds the account page. Lazy init wires click handlers that push fragments through AtyContainer
 * via the overridden start, launch activities, dial a number, copy a referral message, or open web
 * pages whose URLs are built from the host URL, account and package id. User data is refreshed
 * through UserDataCache, and 1500 ms later mhander writes the account and balances into the view.
 * This refresh followed by a delayed paint runs in lazy init, onStart and onResume.
 */
package com.bralevo.solbevel.me

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.bralevo.activity.MyCouponActivity
import com.bralevo.activity.manager.FeedBackActivity
import com.bralevo.activity.manager.ManagerStoreLoginActivity
import com.bralevo.data.GlobalData
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.util.AppInfoUtil
import com.bralevo.solbevel.AtyContainer
import com.bralevo.solbevel.FgtTemp
import com.ntsshop.jushengzhuan.R
import com.bralavik.activity.OrderActivity
import com.webview.activity.WebViewActivity
import kotlinx.android.synthetic.main.fgt_me.*
import kotlinx.android.synthetic.main.fgt_me.view.*
import me.yokeyword.fragmentation.ISupportFragment

class FgtMe : FgtTemp() {

    /**
     * Kept in a field so the cancel and confirm listeners can dismiss it; each call to
     * promptDialog() replaces it with a new dialog.
     */
    private var promptDialog: CustomDialog? = null


    /**
     * Every start(...) in this fragment hands the target fragment and the host activity to
     * AtyContainer.startFgt.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity(), toFragment)
    }

    // fills in the account and balances once the user data has been refreshed
    private val mhander = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only code 1 is handled, and every sender uses it. The 1500 ms delay is the only wait
            // for refreshData: the handler shows whatever UserDataCache holds at that moment, with
            // no check that the refresh has finished.
            if (msg.what == 1) {
                // If the message arrives after the fragment's view is gone, view!! throws; the
                // catch turns that into a printed stack trace rather than a crash.
                try {
                    if (view!!.tv_account != null) {
                        val user = UserDataCache.getSingle()
                        view!!.tv_account.text = "账户：" + user.account
                    }

                    if (view!!.tv_money != null) {

                        view!!.tv_money.text = "话费余额：" + UserDataCache.getSingle().userInfo.balance + "元"
                    }

                    if (view!!.tv_gouwu_yue != null) {
                        view!!.tv_gouwu_yue.text = "购物余额：" + UserDataCache.getSingle().userInfo.exchange_balance + "元"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        tv_setting.setOnClickListener {
            val user = UserDataCache.getSingle()
            user.refreshData(activity)
            start(FgtSetting())
        }

        rl_info.setOnClickListener {
            start(FgtInfo())
        }

        // Initial paint: start a refresh now and fill in the texts 1500 ms later.
        val user = UserDataCache.getSingle()
        user.refreshData(activity)
        mhander.sendEmptyMessageDelayed(1, 1500)
        ll_my_card.setOnClickListener {
            val intent = Intent(context, MyCouponActivity::class.java)
            startActivity(intent)
        }

        ll_wodedingdan.setOnClickListener {
            val intent = Intent(context, OrderActivity::class.java)
            startActivity(intent)
        }

        ll_youhuiquan.setOnClickListener {
            val intent = Intent(context, MyCouponActivity::class.java)
            startActivity(intent)
        }
        ll_wodeshoucang.setOnClickListener {
            start(FgtFavorit())
        }


        ll_liulanjilu.setOnClickListener {
            start(FgtLog())
        }

        ll_admin_login.setOnClickListener {
            val intent = Intent(context, ManagerStoreLoginActivity::class.java)
            startActivity(intent)
        }


        ll_charge_center.setOnClickListener {
            start(FgtCharge())
        }

        ll_tuijianhaoyou.setOnClickListener {
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The recommend message goes to the clipboard before the dialog appears, so it is
            // ready to paste once the other app opens.
            cmb.text = UserDataCache.getSingle().userInfo.app.recommend_msg
            promptDialog()

        }
        //常见问题
        ll_question.setOnClickListener {
            val hostUrl = GlobalData.getInstance().appInfoUtil.hostUrl
            val account = UserDataCache.getSingle().account
            val packid = AppInfoUtil.getInstance().packageId
            // With host URL H, account A and package id P, this gives H/sm/index/u/A/aid/P; the
            // about page below uses the same pattern with aboutme in place of index.
            val url = "$hostUrl/sm/index/u/$account/aid/$packid"

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "常见问题")
            intent.putExtra("url", url)
            startActivity(intent)
        }
        //问题反馈
        ll_feedback.setOnClickListener {
            val intent = Intent(context, FeedBackActivity::class.java)
            startActivity(intent)
        }
        ll_kefu.setOnClickListener {
            // ACTION_DIAL with a tel: URI opens the dialer with the hotcall number filled in but
            // does not place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserDataCache.getSingle().userInfo.app.hotcall))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        ll_about.setOnClickListener {
            val hostUrl = GlobalData.getInstance().appInfoUtil.hostUrl
            val account = UserDataCache.getSingle().account
            val packid = AppInfoUtil.getInstance().packageId
            val url = "$hostUrl/sm/aboutme/u/$account/aid/$packid"
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "关于我们")
            intent.putExtra("url", url)
            startActivity(intent)
        }


    }

    /**
     * Builds a new dialog from dialog_prompt on every call. Cancel only dismisses it; confirm
     * dismisses it and then tries to open the launcher activity of the fixed component.
     */
    private fun promptDialog() {

        promptDialog = CustomDialog(context, R.layout.dialog_prompt)
        promptDialog?.setGravity(Gravity.CENTER)
        promptDialog?.show()

        promptDialog?.setOnItemClickListener(R.id.prompt_cancel) { v: View? -> promptDialog?.dismiss() }
        promptDialog?.setOnItemClickListener(R.id.prompt_confirm) { v: View? ->
            promptDialog?.dismiss()
            try {
                val intent = Intent()
                val cmp = ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI")
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                // startActivity throws ActivityNotFoundException when that package is not
                // installed, and the catch shows a toast in its place.
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        try {
            val user = UserDataCache.getSingle()
            user.refreshData(activity)
            // Every resume starts another refresh and queues another paint 1500 ms later.
            mhander.sendEmptyMessageDelayed(1, 1500)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * When the fragment becomes visible, onStart and onResume both run, so two refreshes start and
     * two code-1 messages are queued, and the texts are written twice.
     */
    override fun onStart() {
        super.onStart()

        try {
            val user = UserDataCache.getSingle()
            user.refreshData(activity)
            mhander.sendEmptyMessageDelayed(1, 1500)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun layoutRes() = R.layout.fgt_me

}
