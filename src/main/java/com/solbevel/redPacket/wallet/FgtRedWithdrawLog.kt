/*
 * Shows a paged list of withdrawal records in this fragment, with pull-to-refresh and load-more.
 * onLazyInitView wires the RecyclerView and refresh layout, then requests the first page. Each
 * getLog call sends the shared page counter and pageSize. The response replaces the list when page
 * is 1 and appends to it otherwise, then advances page. RvAdapter picks each row's status text and
 * color from the item's status code.
 */
package com.solbevel.redPacket.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedWithdrawLogBean
import com.solbevel.common.LogUtils
import com.solbevel.common.bothNotNull
import com.solbevel.common.getTime
import com.solbevel.common.gson
import com.solbevel.http
import kotlinx.android.synthetic.main.fgt_red_withdraw_log.*

class FgtRedWithdrawLog : FgtTemp() {
    private val adapter by lazy { RvAdapter() }
    // Next page to request: reset to 1 on refresh and raised after each successful response, so
    // after pages 1 and 2 have loaded it holds 3.
    var page = 1
    internal val pageSize = 20

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initTopbar("提现记录")
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        // This view is shown whenever the adapter holds no rows, for example when page 1 comes
        // back with an empty list.
        adapter.setEmptyView(R.layout.layout_empty, rv)

        srl.setOnRefreshListener {
            // Page is reset before fetching so that the success handler replaces the old rows
            // instead of appending to them.
            page = 1
            getLog()
        }

        srl.setOnLoadMoreListener {
            getLog()
        }
        getLog()

    }

    private fun getLog() {
        http {
            url = Url.withdrawallog
            params.put("page", page.toString())
            params.put("pagesize", pageSize.toString())
            // Stops both the refresh and the load-more spinners whether the call succeeded or
            // failed; srl is null-checked because the view may be gone when the response arrives.
            onFinish {
                srl?.let {
                    it.finishLoadMore()
                    it.finishRefresh()
                }
            }
            onSuccess {
                LogUtils.e(it)
                val data = gson.fromJson(it, RedWithdrawLogBean::class.java)
                // On page 1, setNewData drops earlier rows; any later page is added after the
                // existing ones.
                if (page == 1)
                    adapter.setNewData(data.data)
                else
                    adapter.addData(data.data)
                // next page to request
                page++


            }
        }
    }

    inner class RvAdapter : BaseQuickAdapter<RedWithdrawLogBean.Data, BaseViewHolder>(R.layout.item_rv_red_withdraw_log) {
        override fun convert(helper: BaseViewHolder?, item: RedWithdrawLogBean.Data?) {
            // The row is bound only when both the holder and the item are non-null.
            bothNotNull(helper, item) { helper, item ->
                when {
                    // Status 0 is shown in yellow and 1 in red; any other value, including
                    // unexpected codes, falls to the green branch.
                    item.status == 0 -> {
                        // If the fragment is detached, activity is null and the text color falls
                        // back to 0.
                        helper.getView<TextView>(R.id.tv_status).setTextColor(activity?.resources?.getColor(R.color.yellow) ?: 0)
                        helper.getView<TextView>(R.id.tv_status)
                            .text = "等待审核"
                    }
                    item.status == 1 -> {
                        helper.getView<TextView>(R.id.tv_status).setTextColor(activity?.resources?.getColor(R.color.red) ?: 0)
                        helper.getView<TextView>(R.id.tv_status)
                            .text = "审核失败"
                    }
                    else -> {
                        helper.getView<TextView>(R.id.tv_status).setTextColor(activity?.resources?.getColor(R.color.green) ?: 0)
                        helper.getView<TextView>(R.id.tv_status)
                            .text = "审核通过"
                    }
                }

                // The created value is formatted through getTime before it is shown in tv_time.
                helper.setText(com.huawutong.jushengzhuan.R.id.tv_des, item.msg)
                    .setText(R.id.tv_time, item.created.getTime())
                    .setText(com.huawutong.jushengzhuan.R.id.tv_money, item.balance)

            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fgt_red_withdraw_log
    }
}
