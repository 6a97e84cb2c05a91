/*
 * A wallet screen that shows the user's red-packet account profile and balance, and a paged list
 * of balance-change records. On lazy init it sets the top bar, asks RedWalletUserInfo to fill the
 * profile and wire taps to the user-info, withdraw, charge and favorite screens, then loads the
 * first log page. Each time the screen becomes visible, the account info is requested again.
 * Pull-to-refresh and load-more share one page counter: refresh resets it to 1 and replaces the
 * list, load-more appends, and each successful response advances it.
 */
package com.solbevel.redPacket

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.bean.redPacket.WalletChangeLogBean
import com.solbevel.common.bothNotNull
import com.solbevel.common.getTime
import com.solbevel.common.gson
import com.solbevel.http
import com.solbevel.redPacket.wallet.FgtRedCharge
import com.solbevel.redPacket.wallet.FgtRedFavorite
import com.solbevel.redPacket.wallet.FgtRedUserInfo
import com.solbevel.redPacket.wallet.FgtRedWithdraw
import com.solbevel.redPacket.wallet.RedWalletUserInfo

class FgtMyWallet : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_my_wallet

    override fun onSupportVisible() {
        super.onSupportVisible()

        // Any exception thrown while requesting account info is only printed and does not
        // propagate out of the visibility callback.
        try {
            getRedWalletInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initTopbar("我的钱包", resources.getColor(R.color.app_red))

        getRedWalletInfo()

        view!!.findViewById<RecyclerView>(R.id.rv_red_wallet)
                .layoutManager = LinearLayoutManager(activity)

        view!!.findViewById<RecyclerView>(R.id.rv_red_wallet)
                .adapter = this.adapter
        // The layout_empty view is shown in the list area whenever the adapter holds no rows.
        adapter.setEmptyView(R.layout.layout_empty, this.view!!.findViewById(R.id.rv_red_wallet))

        view!!.findViewById<SmartRefreshLayout>(R.id.srl_red_wallet)
                .setOnRefreshListener {
                    // Resetting to 1 makes the next successful response replace the list instead
                    // of appending to it.
                    page = 1
                    this.getLog()
                }
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_red_wallet)
                .setOnLoadMoreListener {
                    // Load-more reuses the current page value, which the previous success already
                    // advanced.
                    getLog()
                }

        this.getLog()
    }


    private val adapter by lazy { RvAdapter() }


    /**
     *
     * 获取账户信息
     */
    fun getRedWalletInfo() {


        // A result callback tied to this fragment is registered on every call to this method, both
        // from init and from each visibility change.
        RedWalletUserInfo.observer(this) { result ->

            if (view?.findViewById<TextView>(R.id.tv_name) != null) {
                view?.findViewById<TextView>(R.id.tv_name)!!.text = result.nickname
                // Only the exact value "男" picks the male icon; any other gender value gets the
                // other drawable.
                view?.findViewById<ImageView>(R.id.iv_gender)!!.setImageResource(
                    if (result.gender == "男")
                        R.drawable.red_wallet_male
                    else R.drawable.red_wallet_famale
                )

                view!!.findViewById<LinearLayout>(R.id.ll_userinfo)
                    .setOnClickListener {
                        start(FgtRedUserInfo())
                    }

                view!!.findViewById<TextView>(R.id.tv_money)
                    .text = result.balance


                view!!.findViewById<TextView>(R.id.tv_withdraw)
                    .setOnClickListener {
                        start(FgtRedWithdraw())
                    }
                view!!.findViewById<TextView>(R.id.tv_charge)
                    .setOnClickListener {
                        start(FgtRedCharge())
                    }
                view!!.findViewById<QMUIRoundFrameLayout>(R.id.fl_my_favorite)
                    .setOnClickListener {
                        start(FgtRedFavorite())
                    }

            }

        }


        // Triggers the fetch whose result reaches the callback registered above.
        RedWalletUserInfo.getRedWalletInfo()


    }


    /**
     * The next page to request, starting at 1.
     */
    private var page = 1

    /**
     * Rows requested per page.
     */
    private var pageSize = 20


    /**
     *
     * 获取账户变化Log
     */
    private fun getLog() {
        http {
            url = Url.usercglog
            params["page"] = page.toString()
            params["pagesize"] = pageSize.toString()

            // Both refresh and load-more indicators are stopped whatever triggered the request, so
            // neither stays spinning after a failure.
            onFinish {
                this@FgtMyWallet.view?.findViewById<SmartRefreshLayout>(R.id.srl_red_wallet)
                    ?.finishRefresh()
                this@FgtMyWallet.view?.findViewById<SmartRefreshLayout>(R.id.srl_red_wallet)
                    ?.finishLoadMore()
            }
            onSuccess {

                // If the view is gone, the response is dropped and page is left unchanged.
                if (this@FgtMyWallet.view
                        ?.findViewById<SmartRefreshLayout>(R.id.srl_red_wallet) == null
                )
                    return@onSuccess

                val result = gson.fromJson(it, WalletChangeLogBean::class.java)

                val list = result.data

                // For example, a refresh loads rows 1–20 with page 1, replaces the list, and sets
                // page to 2; the next load-more then asks for page 2 and appends those rows.
                if (page == 1) {
                    adapter.setNewData(list)
                } else
                    adapter.addData(list)

                page++
            }
        }
    }


    /**
     * 账户变动提示
     */
    inner class RvAdapter :
        BaseQuickAdapter<WalletChangeLogBean.Data, BaseViewHolder>(R.layout.item_rv_red_get_log) {
        /**
         * Each row shows the remark, the created value formatted by getTime, and the balance. The
         * text is set only when both helper and item are non-null.
         */
        override fun convert(helper: BaseViewHolder?, item: WalletChangeLogBean.Data?) {
            bothNotNull(helper, item) { holder, data ->

                holder.setText(R.id.tv_des, data.remark)
                    .setText(R.id.tv_time, data.created.getTime())
                    .setText(R.id.tv_money, data.balance)
            }

        }
    }

}
