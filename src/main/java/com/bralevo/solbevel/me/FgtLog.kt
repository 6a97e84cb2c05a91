/*
 * Shows a paged list of viewed items. Pull-to-refresh resets page to 1 and load-more increments
 * it, and both then call getInfo, which requests one page of 10 rows and either replaces or
 * appends the adapter's data. FinishRefreshLoad then stops the indicators. Tapping a row opens the
 * detail screen with that item's id.
 */
package com.bralevo.solbevel.me

import android.content.Intent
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
import com.bralevo.solbevel.me.bean.ViewLogBean
import com.ntsshop.jushengzhuan.R
import com.bralavik.activity.CommodityDetailActivity
import kotlinx.android.synthetic.main.fgt_log.view.*

class FgtLog : FgtTemp() {

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("浏览记录")

        // Pull-to-refresh starts again from page 1; load-more asks for the next page.
        requireView().srl.setOnRefreshListener {
            page = 1
            getInfo()
        }
        requireView().srl.setOnLoadMoreListener {
            page++
            getInfo()
        }

        requireView().rv.layoutManager= LinearLayoutManager(activity)
        requireView().rv.adapter=adapter

        // autoRefresh fires the refresh listener, so the first page loads as soon as the view is
        // lazily initialised. The layout manager and adapter are set before this, so the list is
        // ready to show that data.
        requireView().srl.autoRefresh()

    }

    fun getInfo() {
        tkHttp {
            url = "api/viewlog"
            params["page"] = "$page"
            params["pagesize"] = "10"
            onSuccess {
                val data = it.gson<ViewLogBean>().data
                // page picks the mode: page 1 (a refresh) replaces the list, while page 3 appends
                // its 10 rows after the 20 already shown.
                if (page == 1) adapter.setNewData(data) else adapter.addData(data)
            }
            // stop the refresh / load-more indicators once the request is done
            onFinish(FinishRefreshLoad(this@FgtLog))
        }
    }

    // A single lazy instance, shared by rv and getInfo, so appended pages land in the list that is
    // on screen.
    val adapter by lazy {
        RvAdapter()
    }
    // 1-based page number, read by getInfo and changed only by the two swipe listeners.
    var page=1


    inner class RvAdapter : BaseQuickAdapter<ViewLogBean.Data, BaseViewHolder>(R.layout.item_view_log){
        override fun convert(helper: BaseViewHolder?, item: ViewLogBean.Data?) {
            helper.bothNotNull(item){holder,data->

                holder.setText(com.huawutong.jushengzhuan.R.id.tv_name,data.title)
                    .setText(R.id.tv_quan,"优惠券:￥${data.couponPrice}")
                holder.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv).loadImg(data.pic)


                // The listener is set again on each bind, so a recycled row always opens the item
                // it currently shows.
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, CommodityDetailActivity::class.java)
                    intent.putExtra("item_id", data.itemId)
                    startActivity(intent)
                }

            }
        }
    }

    override fun layoutRes()= R.layout.fgt_log
}
