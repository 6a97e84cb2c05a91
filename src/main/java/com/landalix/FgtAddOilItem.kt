/*
 * Shows a paged list of fuel stations near the device, filtered by one selected oil number and
 * sorted by distance or price. onLazyInitView wires the two filter panels, the list and the
 * refresh layout, then asks for a location. Once coordinates are stored (or the wait is given up),
 * getOilType loads the oil types and a default selection, then starts a refresh. Every refresh,
 * sort change or oil choice calls getList, which sends the current filters, page and stored
 * coordinates. Coordinates live in the companion object, so all instances share them.
 */
package com.landalix

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.solbevel.common.yaksa.flex
import com.bralevo.solbevel.common.yaksa.linear
import com.ntsshop.jushengzhuan.R
import com.landalix.bean.OilNoBean
import com.landalix.bean.OilStationListBean
import com.solbevel.AtyContainer
import com.solbevel.FgtTemp
import com.solbevel.common.bothNotNull
import com.solbevel.common.gson
import kotlinx.android.synthetic.main.fgt_add_oil_item.*

class FgtAddOilItem : FgtTemp() {

    // Read lazily from the "type" argument written by newInstance; 0 when the fragment has no
    // arguments.
    private val oilPathType: Int by lazy {
        arguments?.getInt("type") ?: 0
    }

    // Sent as the "sort" parameter. Only "dis" and "price" are ever assigned, and
    // refreshSortStatus labels any value other than "dis" as price.
    private var currentSort = "dis"
    // Starts as an empty Oil until getOilType replaces it with the server default. Its oil_no is
    // sent with each list request and compared against each chip to highlight the selection.
    private var currentOilNo = OilNoBean.Data.OilOn.Oil()
    // An empty list means the oil types have not loaded yet. The location callbacks use this to
    // fetch them only once.
    private var currentOilNoBeanData: List<OilNoBean.Data.OilOn> = emptyList()


    private val rvAdapter by lazy {
        RvAdapter()
    }

    // The next page to request. It is reset to 1 on refresh and advanced only after a successful
    // response. For example, after a refresh loads page 1 it becomes 2, so load-more asks for page
    // 2.
    private var page = 1
    private val pageSize = 10

    // Listeners are set before getLocation so that the autoRefresh started after loading oil types
    // finds its refresh handler in place.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initOilType()
        initOilSort()

        rv_add_oil?.run {
            layoutManager = LinearLayoutManager(activity)
            rvAdapter.run {
                setEmptyView(R.layout.layout_empty, rv_add_oil)


                adapter = this
            }
        }

        srl_add_oil?.apply {
            // Resetting to 1 makes getList replace the adapter data instead of appending to it.
            setOnRefreshListener {
                page = 1
                getList()
            }
            // Leaves page unchanged, so it requests the value advanced by the previous success.
            setOnLoadMoreListener {
                getList()
            }
        }

        getLocation()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            // "0" is the initial companion value, so this retries location only while no fix has
            // been stored.
            if (lastLatitude == "0") {
                getLocation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @SuppressLint("MissingPermission")
    private fun getLocation() {

        val dlg = AlertDialog.Builder(activity)
            .setTitle("定位中")
            .setMessage("请稍后...")
            .setCancelable(true)
            .create()
        dlg.show()


        // Both callbacks do the same work: store the coordinates as strings, close the dialog, and
        // fetch oil types if none are loaded. A null location is ignored.
        OilLocation.register(activity, 0, 0, object :
            OilLocation.OnLocationChangeListener {
            override fun getLastKnownLocation(location: Location?) {
                location?.let {
                    lastLatitude = it.latitude.toString()
                    lastLongitude = it.longitude.toString()

                    dlg.dismiss()
                    // This guard stops later location updates from reloading the types and
                    // resetting the user's selection.
                    if (currentOilNoBeanData.isEmpty())
                        getOilType()
                }
            }

            override fun onLocationChanged(location: Location?) {
                location?.let {
                    lastLatitude = it.latitude.toString()
                    lastLongitude = it.longitude.toString()

                    dlg.dismiss()
                    if (currentOilNoBeanData.isEmpty())
                        getOilType()
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }
        })
        // If no callback has closed the dialog by the time register returns, the list still loads.
        // It then uses the coordinates already stored, which are "0" on a first run.
        if (dlg.isShowing) {
            dlg.dismiss()
            if (currentOilNoBeanData.isEmpty())
                getOilType()
        }

    }

    @SuppressLint("MissingPermission")
    override fun onDestroyView() {
        super.onDestroyView()
        // Location callbacks write to views, so listening stops together with the view.
        OilLocation.unregister()
    }


    // The header is tinted orange while a panel is open and black while it is closed.
    private fun closeLlOilType() {
        tv_oil_type_add_oil?.setTextColor(Color.parseColor("#000000"))
        iv_oil_type_add_oil?.setColorFilter(Color.parseColor("#000000"))
        ll_oil_type?.visibility = View.GONE
    }

    private fun showOilType() {
        // The panel is rebuilt on every open so the highlight follows the current currentOilNo.
        renderOilTypeRv(currentOilNoBeanData)
        tv_oil_type_add_oil?.setTextColor(Color.parseColor("#ff8836"))
        iv_oil_type_add_oil?.setColorFilter(Color.parseColor("#ff8836"))
        ll_oil_type?.visibility = View.VISIBLE
    }


    private fun initOilType() {
        ll_oil_type_add_oil?.setOnClickListener {
            if (ll_oil_type?.visibility == View.VISIBLE) {
                closeLlOilType()
            } else {
                showOilType()
            }
        }
    }


    private fun initOilSort() {
        // Sets the header label and colours the chosen option orange and the other one black.
        fun refreshSortStatus() {
            if (currentSort == "dis")
                tv_sort_add_oil?.text = "距离优先"
            else
                tv_sort_add_oil?.text = "价格优先"

            tv_sort_by_price?.setTextColor(if (currentSort == "price") Color.parseColor("#ff8836") else Color.BLACK)
            tv_sort_by_distance?.setTextColor(if (currentSort == "dis") Color.parseColor("#ff8836") else Color.BLACK)
        }

        fun showOilSort() {
            tv_sort_add_oil?.setTextColor(Color.parseColor("#ff8836"))
            iv_sort_add_oil?.setColorFilter(Color.parseColor("#ff8836"))
            refreshSortStatus()
            ll_sort?.visibility = View.VISIBLE
        }

        fun closeLlOilSort() {
            tv_sort_add_oil?.setTextColor(Color.parseColor("#000000"))
            iv_sort_add_oil?.setColorFilter(Color.parseColor("#000000"))
            refreshSortStatus()
            ll_sort?.visibility = View.GONE
        }

        // Each sort choice closes the panel and starts a refresh, which reloads from page 1 with
        // the new sort.
        tv_sort_by_distance?.setOnClickListener {
            currentSort = "dis"
            closeLlOilSort()
            srl_add_oil?.autoRefresh()
        }

        tv_sort_by_price?.setOnClickListener {
            currentSort = "price"
            closeLlOilSort()
            srl_add_oil?.autoRefresh()
        }

        ll_sort_add_oil?.setOnClickListener {
            if (ll_sort?.visibility == View.VISIBLE) {
                closeLlOilSort()
            } else {
                showOilSort()
            }
        }


        // Shows the initial "dis" label before the user opens the panel.
        refreshSortStatus()
    }


    private fun getOilType() {
        oilHttp {
            setUrl(OilPath.getoilno)
            onSuccess {
                // The view may already be gone when the response arrives; the handler then does
                // nothing.
                rv_oil_type ?: return@onSuccess

                val bean = gson.fromJson(it, OilNoBean::class.java)

                // The default name and number come from the response's def_ fields, not from the
                // list entries.
                currentOilNo = OilNoBean.Data.OilOn.Oil().apply {
                    oil_name = bean.data.def_oil_name
                    oil_no = bean.data.def_oil_no
                }
                currentOilNoBeanData = bean.data.oil_on_list

                try {
                    tv_oil_type_add_oil?.text = currentOilNo.oil_name
                    // The first list load starts here, after the default oil number is known.
                    srl_add_oil?.autoRefresh()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    private fun renderOilTypeRv(dataList: List<OilNoBean.Data.OilOn>) {
        // Builds a two-level list: one row per oil type, each with a flex grid of its oils.
        rv_oil_type?.linear {
            dataList.forEach { oilType ->
                itemDsl {
                    xml(R.layout.item_rv_oil_type_level_one)
                    render { itemView ->
                        val tv = itemView.findViewById<TextView>(com.huawutong.jushengzhuan.R.id.tv)
                        val rv = itemView.findViewById<RecyclerView>(com.huawutong.jushengzhuan.R.id.rv)
                        tv.text = oilType.oil_type_name

                        rv?.flex {
                            oilType.oil_list.forEach { oil ->
                                itemDsl {
                                    xml(R.layout.item_rv_oil_type_level_two)
                                    render { itemView ->
                                        val tvInner = itemView.findViewById<TextView>(com.huawutong.jushengzhuan.R.id.tv)
                                        tvInner.text = oil.oil_name
                                        // Matching is by oil_no, so the selected chip shows white
                                        // text on the filled background.
                                        if (currentOilNo.oil_no == oil.oil_no) {
                                            tvInner.setTextColor(Color.parseColor("#ffffff"))
                                            tvInner.background =
                                                resources.getDrawable(R.drawable.bg_item_oil_station_detail)
                                        } else {
                                            tvInner.setTextColor(Color.parseColor("#000000"))
                                            tvInner.background =
                                                resources.getDrawable(R.drawable.bg_item_oil_station_stroke)
                                        }

                                        // A tap selects the oil, updates the header, closes the
                                        // panel and reloads from page 1.
                                        itemView.setOnClickListener {
                                            currentOilNo = oil
                                            tv_oil_type_add_oil?.text = currentOilNo.oil_name
                                            closeLlOilType()
                                            srl_add_oil?.autoRefresh()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    private fun getList() {
        oilHttp {
            setUrl(OilPath.gaslist)
            // currentOilNo.oil_no stays empty until getOilType has set a default.
            params["oil_no"] = currentOilNo.oil_no
            params["sort"] = currentSort
            params["page"] = page.toString()
            params["pagesize"] = pageSize.toString()
            params["lng"] = lastLongitude
            params["lat"] = lastLatitude


            // Both indicators are stopped because either a refresh or a load-more may have started
            // this request.
            onFinish {
                srl_add_oil?.run {
                    finishRefresh()
                    finishLoadMore()
                }
            }

            onSuccess {
                srl_add_oil ?: return@onSuccess

                gson.fromJson(it, OilStationListBean::class.java).let {

                    val data = it.data

                    // Page 1 replaces the rows and any later page appends; for example, page 3
                    // adds ten more rows after the first twenty.
                    if (page == 1) {
                        rvAdapter.setNewData(data)
                    } else {
                        rvAdapter.addData(data)
                    }
                    page++
                }

            }

            // A failure leaves page unchanged, so the next load-more asks for the same page again.
            onFail { _, _ -> }
        }
    }


    // Binds one station per row. bothNotNull skips the row unless both the holder and the item are
    // present.
    inner class RvAdapter : BaseQuickAdapter<OilStationListBean.Data, BaseViewHolder>(R.layout.item_rv_add_oil) {
        override fun convert(helper: BaseViewHolder?, item: OilStationListBean.Data?) {
            bothNotNull(helper, item) { holder, data ->
                holder.setText(com.huawutong.jushengzhuan.R.id.tv_name, data.gasName)
                    .setText(R.id.tv_oil_price, data.priceYfq)
                    .setText(R.id.tv_loc, data.gasAddress)
                    .setText(R.id.tv_distance, data.distance)
                    .setText(R.id.tv_discount, "每升可抵扣" + data.priceDeduct)


                holder.getView<TextView>(R.id.tv_gbj).let {
                    // Assigning the flag replaces any other paint flags, leaving only
                    // strike-through for the official price.
                    it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    it.text = "国标价格¥" + data.priceOfficial
                }

                holder.itemView.setOnClickListener {
                    // Opens the station detail for this row's gasId.
                    AtyContainer.startFgt(activity(), FgtOilStationDetail.newInstance(data.gasId))
                }

            }
        }

    }

    override fun layoutRes(): Int {
        return R.layout.fgt_add_oil_item
    }

    companion object {

        /**
         * Shared by all instances as strings, with "0" meaning no fix yet. A location stored by
         * one instance is reused by the next.
         */
        var lastLatitude = "0"
        var lastLongitude = "0"

        /**
         * Stores type in the arguments, where oilPathType reads it back.
         */
        fun newInstance(type: Int): FgtAddOilItem {
            val fgt = FgtAddOilItem()
            fgt.arguments = Bundle().apply {
                putInt("type", type)
            }
            return fgt
        }
    }
}
