/*
 * Shows a limited-time sale screen: a horizontal strip of 24 hourly tabs above a refreshable
 * product list for the selected hour. checkedPos is the shared state: it starts at the current
 * hour, picks which tab is highlighted, and decides which hour the list requests. Tapping an open
 * tab or pulling to refresh calls getList, whose tkHttp result replaces the product adapter's data
 * and ends the refresh. Tapping a tab for a later hour only shows a toast.
 */
package com.bralevo.solbevel.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.bothNotNull
import com.bralevo.solbevel.common.gson
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.common.tkHttp
import com.bralevo.solbevel.home.bean.LimitBuyBean
import com.ntsshop.jushengzhuan.R
import com.bralavik.activity.CommodityDetailActivity
import com.utils.ToastHelper

import kotlinx.android.synthetic.main.fgt_limit_buy.*

import java.util.Calendar

class FgtLimitBuy:FgtTemp() {
    override fun layoutRes() = R.layout.fgt_limit_buy
    /**
     * Shared by both adapters: it is an index into the 24 tabs, and it equals the selected hour.
     */
    var checkedPos = 0
    val adapter by lazy { RvAdapter() }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("限时购")
        iniRvH()
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        val ca = Calendar.getInstance()
        val hour = ca[Calendar.HOUR_OF_DAY]
        // The checked tab index equals the current hour, because position h in the time list holds
        // hour h (14:00 sits at position 14).
        checkedPos = hour
        // Load-more is off because one request returns the whole list for an hour.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            // Pull-to-refresh requests the hour of the checked tab.
            getList("$checkedPos")
        }
        // Scrolls again here because iniRvH ran before checkedPos was set, while it was still 0.
        rv_h.scrollToPosition(checkedPos)
        // Starts the refresh listener above, so the current hour's list loads on first show.
        srl.autoRefresh()
    }

    private fun iniRvH() {
        val ca = Calendar.getInstance()
        val hour = ca[Calendar.HOUR_OF_DAY]
        val list = ArrayList<String>()
        // entries are "HH:00,<status>"; hours after the current one are not open yet
        for (h in 0..23) {
            // Example at 10 o'clock: h=7 gives "07:00," plus the on-sale status, and h=12 gives
            // "12:00," plus the not-open status.
            list.add("${if (h <= 9) "0$h:00," else "$h:00,"}${if (h > hour) "未开启" else "抢购中"}")
        }
        val hAdapter = RvHAdapter()
        rv_h.adapter = hAdapter
        rv_h.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        hAdapter.setNewData(list)
        rv_h.scrollToPosition(checkedPos)
    }

    inner class RvAdapter : BaseQuickAdapter<LimitBuyBean.Data, BaseViewHolder>(R.layout.item_rv_limit) {
        override fun convert(helper: BaseViewHolder?, item: LimitBuyBean.Data?) {
            helper.bothNotNull(item) { helper, item ->
                helper.setText(com.huawutong.jushengzhuan.R.id.tv_name, item.title)
                    .setText(R.id.tv_yuanjia, "原价:${item.oldPrice}")
                    .setText(R.id.tv_xiaoliang, "销量:${item.sales}")
                    .setText(R.id.tv_quan, item.couponPrice + "元")
                helper.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv).loadImg(item.pic)
                // Tapping a product opens the detail screen with its itemId under the "item_id"
                // extra.
                helper.itemView.setOnClickListener {
                    val intent = Intent(context, CommodityDetailActivity::class.java)
                    intent.putExtra("item_id", item.itemId)
                    startActivity(intent)
                }
            }
        }
    }

    fun getList(h: String) {
        tkHttp {
            url = "api/limitbuy"
            params["h"] = h
            // Parses the response into LimitBuyBean and replaces the whole product list with its
            // data.
            onSuccess { adapter.setNewData(it.gson<LimitBuyBean>().data) }
            onFinish {
                // Stops the refresh indicator that was started by autoRefresh or by a pull.
                srl.finishRefresh()
            }
        }
    }

    inner class RvHAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_limit_rv_h) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper.bothNotNull(item) { helper, item ->
                val position = helper.layoutPosition
                // The checked tab gets white text on red, and every other tab gets grey text on
                // white.
                val co = Color.parseColor(
                    when {
                        position != checkedPos -> "#808080"
                        else -> "#ffffff"
                    }
                )
                // Each entry is split at the comma, so "14:00,<status>" gives the label "14:00"
                // and the status text.
                helper.setText(R.id.tv_h, item.split(",")[0])
                    .setTextColor(R.id.tv_h, co)
                    .setTextColor(com.huawutong.jushengzhuan.R.id.tv, co)
                    .setText(com.huawutong.jushengzhuan.R.id.tv, item.split(",")[1])
                    .setBackgroundColor(
                        R.id.ll, Color.parseColor(
                            when {
                                position != checkedPos -> "#ffffff"
                                else -> "#E13232"
                            }
                        )
                    )
                helper.itemView.setOnClickListener {
                    if (item.split(",")[1] != "未开启") {
                        // The layout position equals the hour, because the tab list is built in
                        // hour order.
                        checkedPos = helper.layoutPosition
                        getList(item.split(",")[0])
                        // Rebinds every tab so the old selection loses its highlight and the new
                        // one gains it.
                        notifyDataSetChanged()
                    } else {
                        ToastHelper.shortToast(activity, "未开启的商品无法抢购")
                    }
                }
            }

        }
    }
}
