/*
 * Shows a paged list of claimed red packet records, with the title "领取记录". getLog posts the shared
 * page and pageSize to Url.myget and parses the reply with gson into RedGetLogBean. Page 1
 * replaces the adapter's rows and later pages append to them; page then advances by one.
 * Pull-to-refresh resets page to 1 before fetching, load-more fetches the current page, and
 * tapping a row opens FgtRedPacketDetail for that record's pack_id.
 */
package com.solbevel.redPacket

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedGetLogBean
import com.solbevel.common.bothNotNull
import com.solbevel.common.getTime
import com.solbevel.common.gson
import com.solbevel.common.loadImg
import com.solbevel.http

/**
 * 描述　:领取记录
 */
class FgtRedGetLog : FgtTemp() {
    override fun layoutRes(): Int {
        return R.layout.fgt_red_get_log
    }


    private val adapter by lazy {
        RvAdapter()
    }

    /**
     * Holds the next page to request; it rises only after a successful reply, so a failed
     * load-more retries the same page.
     */
    var page = 1
    var pageSize = 20
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar("领取记录")
        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty, view!!.findViewById<RecyclerView>(R.id.rv))

        // Refresh resets page first, so the reply takes the setNewData branch and replaces the
        // list.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getLog()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            getLog()
        }
        getLog()
    }


    private fun getLog() {
        http {
            url = Url.myget
            params["page"] = page.toString()
            params["pagesize"] = pageSize.toString()
            // Both indicators are stopped because the same request serves refresh and load-more.
            onFinish {
                view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            }
            onSuccess { res ->
                // Skip the result once the fragment's view is gone
                if (view?.findViewById<SmartRefreshLayout>(R.id.srl) != null) {
                    val bean = gson.fromJson(res, RedGetLogBean::class.java)
                    val data = bean.data
                    // Example: the first load sends page=1, replaces the rows and leaves page at
                    // 2; load-more then sends page=2 and appends.
                    if (page == 1) {
                        adapter.setNewData(data)
                    } else {
                        adapter.addData(data)
                    }
                    page++
                }
            }
        }
    }


    inner class RvAdapter : BaseQuickAdapter<RedGetLogBean.Data, BaseViewHolder>(R.layout.item_rv_red_get_log) {
        override fun convert(helper: BaseViewHolder?, item: RedGetLogBean.Data?) {
            // Rows are bound only when both the holder and the item are non-null.
            bothNotNull(helper, item) { helper, item ->
                val view = helper.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv)
                loadImg(view, item.logo)

                helper.setText(com.huawutong.jushengzhuan.R.id.tv_des, item.title)
                    .setText(R.id.tv_time, getTime(item.get_time))
                    .setText(com.huawutong.jushengzhuan.R.id.tv_money, item.balance)
                // Passes an empty string as the detail screen's second argument.
                helper.itemView.setOnClickListener {
                    start(FgtRedPacketDetail.newInstance(item.pack_id, ""))
                }
            }
        }
    }

}
