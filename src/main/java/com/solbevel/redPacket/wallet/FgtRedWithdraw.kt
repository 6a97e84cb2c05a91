/*
 * Shows a balance-withdrawal form. It loads the available balance and a set of preset amounts from
 * the server, then sends the chosen amount and account details to the withdrawal endpoint. The
 * fields payType, balance, account, name and wxCode hold the form state. UI callbacks fill them
 * in, and the withdraw button reads them. getWithdrawConfig is called during lazy init, so the
 * amount tags exist before the user can pick one.
 */
package com.solbevel.redPacket.wallet

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.webview.activity.WebViewActivity
import com.solbevel.FgtTemp
import com.solbevel.Http
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedWithdrawBean
import com.solbevel.common.gson
import com.solbevel.custom.TagCloudView
import com.solbevel.http
import com.huawutong.jushengzhuan.wxapi.WXEntryActivity
import solbevel.common.EasyToast

class FgtRedWithdraw : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_red_withdraw

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar("余额提现")
        // The right-hand top-bar button opens the withdrawal log fragment on this fragment's
        // navigation stack.
        requireView().findViewById<QMUITopBar>(R.id.topbar).addRightTextButton("提现记录", com.bralevo.lib.R.id.right)
            .run {
                this.setTextColor(Color.WHITE)
                this.setOnClickListener {
                    this@FgtRedWithdraw.start(FgtRedWithdrawLog())
                }
            }

        // Selecting the type switches the form to Alipay. It sets payType to 1, shows the Alipay
        // inputs and hides the WeChat section.
        requireView().findViewById<LinearLayout>(R.id.ll_withdraw_type).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.drawable.icon_red_withdraw_alipay)
            payType = 1
            requireView().findViewById<LinearLayout>(R.id.ll_alipay).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_wechat).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_pay_type).text = "支付宝"

        }
        // The click is triggered in code so the initial state is Alipay. Without it, payType stays
        // 0 and the Alipay field checks in the withdraw handler are skipped.
        requireView().findViewById<LinearLayout>(R.id.ll_withdraw_type).performClick()

        getWithdrawConfig()

        requireView().findViewById<TextView>(R.id.tv_tips).text =
            Html.fromHtml("点击立即提现，表示您已同意<font color='#FF5757'>提现协议</font>")


        // Tapping the agreement text opens WebViewActivity with title and url passed as extras.
        // The activity?.let step does nothing if the fragment is not attached.
        requireView().findViewById<TextView>(R.id.tv_tips).setOnClickListener {
            val pairs = arrayOf(
                "title" to "帮助说明",
                "url" to (Http.host + Url.redpackhelper + getString(R.string.diy4))
            )
            this@FgtRedWithdraw.activity?.let { act ->
                val intent = Intent(act, WebViewActivity::class.java)
                for ((key, value) in pairs) {
                    intent.putExtra(key, value)
                }
                act.startActivity(intent)
            }
        }

        requireView().findViewById<QMUIRoundButton>(R.id.btn_bind_wechat).setOnClickListener {
            // The callback stores the returned code, which is later sent as the "code" parameter.
            // It also shows the nickname and hides the bind button so binding is not started
            // twice.
            WXEntryActivity.getNickName(this.activity) { code, nickName ->
                requireView().findViewById<TextView>(R.id.tv_wechat_account).text =
                    "微信用户：$nickName"
                wxCode = code
                requireView().findViewById<QMUIRoundButton>(R.id.btn_bind_wechat).visibility =
                    View.GONE
            }
        }


        requireView().findViewById<QMUIRoundButton>(R.id.btn_withdraw).setOnClickListener {
            // balance stays blank until a preset amount tag is clicked in getWithdrawConfig, so
            // submitting without a selection is blocked here.
            if (balance.isBlank()) {
                EasyToast.DEFAULT.show("请选择提现金额")
                return@setOnClickListener
            }

            // The Alipay account and name are read and required only when payType is 1. For any
            // other type, account and name are sent with whatever they already hold.
            if (payType == 1) {
                account = requireView().findViewById<EditText>(R.id.et_alipay_account).text.toString()
                if (account.isBlank()) {
                    EasyToast.DEFAULT.show("请输入支付宝账号")
                    return@setOnClickListener
                }
                name = requireView().findViewById<EditText>(R.id.et_alipay_account_name).text.toString()
                if (name.isBlank()) {
                    EasyToast.DEFAULT.show("请输入支付宝账户姓名")
                    return@setOnClickListener
                }
            }

            // All five form values go in one request. On success, the server message is shown as a
            // toast and the fragment is popped.
            http {
                url = Url.withdrawal
                params["oper_type"] = payType.toString()
                params["balance"] = balance
                params["account"] = account
                params["name"] = name
                params["code"] = wxCode

                onSuccessWithMsg { _, msg ->
                    EasyToast.DEFAULT.show(msg)
                    pop()
                }
            }
        }
    }

    private var payType = 0
    private fun getWithdrawConfig() {
        http {
            url = Url.withdrawconfig
            onSuccess { result ->
                val bean = gson.fromJson(result, RedWithdrawBean::class.java).data
                val tagList = bean.withdraw_balance.split(",")
                requireView().findViewById<TextView>(R.id.tv_money)?.text = bean.balance.toString()
                // The tag view is looked up again before use, so tags and the click listener are
                // attached only when the layout contains it.
                if (requireView().findViewById<TagCloudView>(R.id.tagview) != null) {
                    requireView().findViewById<TagCloudView>(R.id.tagview).setTags(tagList)
                    requireView().findViewById<TagCloudView>(R.id.tagview)
                        .setOnTagClickListener(object : TagCloudView.OnTagClickListener {
                            override fun onTagClick(position: Int) {
                                requireView().findViewById<TextView>(R.id.tv_withdraw_info)?.text =
                                    tagList[position]
                                balance = tagList[position]
                            }
                        })
                }
            }
        }
    }

    /**
     * These values start empty and are sent as request parameters. wxCode stays empty unless
     * WeChat binding finished.
     */
    private var balance = ""
    private var account = ""
    private var name = ""
    private var wxCode = ""
}
