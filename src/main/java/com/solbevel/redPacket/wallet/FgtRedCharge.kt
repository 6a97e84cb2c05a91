/*
 * A fragment screen for topping up a balance: on lazy init it shows the balance from
 * RedWalletUserInfo, requests the charge options and links the tip text to a help web page. The
 * options response fills the tag view, and only then are the tag clicks and the charge button
 * given listeners here. Tapping a tag sets chargeBean, and the button then sends its id and pops
 * the screen on success.
 */
package com.solbevel.redPacket.wallet

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.bralevo.solbevel.FgtTemp
import com.ntsshop.jushengzhuan.R
import com.webview.activity.WebViewActivity
import com.solbevel.Http
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedChargeListBean
import com.solbevel.common.gson
import com.solbevel.http
import kotlinx.android.synthetic.main.fgt_red_charge.*
import solbevel.common.EasyToast

class FgtRedCharge : FgtTemp() {


    /**
     * Until a tag is tapped this stays a default Data with a blank title, and the charge button
     * asks for a choice instead of sending it. Afterwards its id is what doCharge sends.
     */
    var chargeBean = RedChargeListBean.Data()

    override fun layoutRes(): Int = R.layout.fgt_red_charge

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar("余额充值")

        // The observer is tied to this fragment, so tv_money follows later balance changes as
        // well.
        RedWalletUserInfo.observer(this) {
            tv_money.text = it.balance
        }

        getChargeInfo()

        tv_tips.text =
            Html.fromHtml("点击立即充值，表示您已同意<font color='#FF5757'>充值协议</font>")

        tv_tips.setOnClickListener {
            val pairs = arrayOf(
                "title" to "帮助说明",
                "url" to Http.host + Url.redpackhelper + getString(R.string.diy4)
            )
            // When the fragment is detached, activity is null and the tap opens nothing.
            activity?.let { act ->
                val intent = Intent(act, WebViewActivity::class.java)
                pairs.forEach { intent.putExtra(it.first, it.second) }
                act.startActivity(intent)
            }
        }
    }

    private fun getChargeInfo() {
        http {
            url = Url.telpayment

            onSuccess {
                val result = gson.fromJson(it, RedChargeListBean::class.java).data

                val tagList = result.map { it.title }

                // The response can arrive after the view is gone, where the synthetic tagview is
                // null; then no tags or listeners are set.
                if (tagview != null) {
                    tagview.tags = tagList

                    tagview.setOnTagClickListener { position ->
                        chargeBean = result.filter { it.title == tagList[position] }.first()
                        tv_charge_info.text = chargeBean.title
                    }

                    btn_charge.setOnClickListener {
                        if (chargeBean.title.isBlank()) {
                            EasyToast.DEFAULT.show("请选择充值金额")
                            return@setOnClickListener
                        }
                        doCharge()
                    }
                }
            }
        }
    }

    internal fun doCharge() {
        http {
            url = Url.confirmtel
            params.put("id", chargeBean.id.toString())

            onSuccessWithMsg { res, msg ->
                EasyToast.DEFAULT.show(msg)
                // The screen closes only on success, after the server message is shown.
                pop()
            }
        }
    }

}
