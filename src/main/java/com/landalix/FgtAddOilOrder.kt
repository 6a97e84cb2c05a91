/*
 * Fragment that shows a paged list of oil orders fetched through oilHttp. onLazyInitView sets up
 * the title bar, wires pull-to-refresh and load-more on the refresh layout, attaches the adapter
 * and loads the first page. getInfo sends the current page and page size; on success, page 1
 * replaces the adapter's data and later pages are appended, then the page advances. The page field
 * is the cursor shared by both listeners and the response handler.
 */
package com.landalix

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.landalix.bean.OilOrderBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solbevel.FgtTemp
import com.solbevel.common.bothNotNull
import com.solbevel.common.loadImg
import com.bralevo.solbevel.common.gson
import com.ntsshop.jushengzhuan.R
import com.huawutong.jushengzhuan.R as HwtR
import solbevel.common.EasyToast

class FgtAddOilOrder : FgtTemp() {

    /**
     * Next page to request, starting at 1; refresh sets it back to 1 and each successful response
     * increments it.
     */
    private var page = 1
    private val pageSize = 10
    private val rvAdapter by lazy { RvAdapter() }

    override fun layoutRes(): Int = R.layout.fgt_add_oil_order


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar(view!!.findViewById(R.id.topbar), "加油订单")

        view!!.findViewById<SmartRefreshLayout>(R.id.srl_oil_order)?.run {
            // Resetting page before requesting makes the success handler call setNewData, so the
            // list is replaced rather than extended.
            this.setOnRefreshListener { this@FgtAddOilOrder.page = 1; getInfo() }
            // Load-more sends the current page, which the last success already advanced.
            this.setOnLoadMoreListener { getInfo() }
        }

        view!!.findViewById<RecyclerView>(R.id.rv_oil_order)?.run {
            this.layoutManager = LinearLayoutManager(activity)
            this.adapter = rvAdapter.apply {
                // The empty layout is shown while the adapter holds no items.
                this.setEmptyView(R.layout.layout_empty, view!!.findViewById(R.id.rv_oil_order))
            }
        }
        getInfo()

    }

    private fun getInfo() {
        oilHttp {
            this.url = OilPath.order
            this.params.put("page", page.toString())
            this.params.put("pagesize", pageSize.toString())

            // Both indicators are stopped whichever one started the request, so neither spinner is
            // left running.
            this.onFinish {
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_oil_order)?.run {
                    this.finishRefresh()
                    this.finishLoadMore()
                }
            }
            this.onSuccess {
                it.gson<OilOrderBean>().data.let {
                    // Example: the first load sends page=1, replaces the data and sets page to 2;
                    // a load-more then sends page=2 and appends.
                    if (page == 1)
                        rvAdapter.setNewData(it)
                    else
                        rvAdapter.addData(it)
                }
                page++
            }

            this.onFail { code, msg ->
                EasyToast.DEFAULT.show(msg)
            }
        }
    }

    inner class RvAdapter : BaseQuickAdapter<OilOrderBean.Data,
            BaseViewHolder>(R.layout.item_rv_oil_order) {
        override fun convert(helper: BaseViewHolder?, item: OilOrderBean.Data?) {
            bothNotNull(helper, item) { helper, item ->
                helper.getView<ImageView>(HwtR.id.iv).loadImg(item.gas_ico)
                helper.setText(HwtR.id.tv_name, item.gas_name)
                        .setText(R.id.tv_time, item.order_time)
                        .setText(HwtR.id.tv_type, StringBuilder()
                                .append(item.oil_type).append("  ").append("|").append("  ").append(item.oil_no).run {
                                    toString()
                                })
                        .setText(R.id.tv_pay_status,
                                when (item.status) {
                                    1 -> "已付款"
                                    4 -> "退款申请"
                                    5 -> "已退款"
                                    6 -> "退款失败"
                                    else -> "未知"
                                })
                        .setText(R.id.tv_spec, "¥" + item.price_unit + "*" + item.litre + "L")
                        .setText(HwtR.id.tv_money, "实付：" + item.amount_price)
                        .setText(R.id.tv_old_price, "加油金额:¥" + item.gun_price)
                        .setText(R.id.tv_discount, "已抵扣:¥" + item.dis_price)
            }
        }
    }
}
