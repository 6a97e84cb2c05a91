/*
 * Shows one fuel station's details and lets the user pick a fuel type, then a fuel grade, then a
 * pump gun before paying. onLazyInitView calls getInfo, which fills the header and the first list.
 * A click in any list re-renders that list to move the highlight, feeds the next list and clears
 * choices below it. The chosen names and gunId are fragment fields shared by the three render
 * methods and the pay step. Paying needs a chosen gun; getPayInfo then fetches a payment URL and
 * opens it in a web view.
 */
package com.landalix

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.bralevo.activity.BusinessListActivity
import com.bralevo.solbevel.common.yaksa.flex
import com.ntsshop.jushengzhuan.R
import com.landalix.bean.OilPayBean
import com.landalix.bean.OilStationDetailBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.webview.activity.WebViewActivity
import com.solbevel.FgtTemp
import com.solbevel.common.gson
import com.solbevel.common.loadImg
import solbevel.common.EasyToast

class FgtOilStationDetail : FgtTemp() {

    /**
     * Falls back to an empty string when the fragment was built without a stationId argument; it
     * is read once, on first use in getInfo.
     */
    private val stationId by lazy { arguments?.getString("stationId") ?: "" }

    /**
     * Station id as returned in the detail response, which getPayInfo sends instead of stationId;
     * empty until getInfo succeeds.
     */
    private var gasId = ""

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar(view.findViewById<QMUITopBar>(R.id.topbar), "加油站")
        getInfo()
    }

    private fun getInfo() {

        oilHttp {
            url = OilPath.gasdec
            params.put("gas_id", stationId)
            // Coordinates are read from FgtAddOilItem's shared fields at request time, not from
            // anything this fragment stores.
            params.put("lng", FgtAddOilItem.lastLongitude)
            params.put("lat", FgtAddOilItem.lastLatitude)
            onSuccess {
                // the page may already be gone when the response arrives
                view?.findViewById<QMUIRadiusImageView>(R.id.iv_station) ?: return@onSuccess
                val bean: OilStationDetailBean = gson.fromJson(it, OilStationDetailBean::class.java)
                val data = bean.data
                // The pay listener is attached only after this assignment, so getPayInfo never
                // runs with the initial empty gasId.
                gasId = data.gasId

                view.findViewById<QMUIRadiusImageView>(R.id.iv_station).loadImg(data.gas_ico)
                view.findViewById<TextView>(R.id.tv_station_name).text = data.gasName
                view.findViewById<TextView>(R.id.tv_station_address).text = data.gasAddress
                // Only the type list is filled here; the grade and gun lists stay empty until the
                // user taps a type.
                renderRvLevelOne(data.oil_type_list)

                view.findViewById<TextView>(R.id.tv_station_pay).setOnClickListener { getPayInfo() }
            }

            // On failure only the message is shown; the header stays blank and no pay listener is
            // attached.
            onFail { code, msg -> EasyToast.DEFAULT.show(msg) }

        }

    }

    /**
     * Selected gun id, with -1 meaning none chosen; clicks in the type and grade lists reset it,
     * so a gun left over from an earlier choice can't be paid for.
     */
    private var gunId = -1
    private fun getPayInfo() {
        if (gunId == -1) {
            EasyToast.DEFAULT.show("请选择枪号")
            return
        }
        oilHttp {
            url = OilPath.oilpay
            params.put("gas_id", gasId)
            params.put("gun_id", gunId.toString())
            // Skips the dialog when the fragment's view no longer exists; the dialog's button has
            // an empty handler and only dismisses it.
            onFail { code, msg -> view?.findViewById<TextView>(R.id.tv_station_pay) ?: return@onFail
                AlertDialog.Builder(activity)
                    .setTitle("错误提示")
                    .setMessage(msg)
                    .setPositiveButton("确定", { dialog, which ->

                    })
                    .create()
                    .show()
            }

            onSuccess {
                view?.findViewById<TextView>(R.id.tv_station_pay) ?: return@onSuccess
                // The response body is parsed as OilPayBean, and only its pay_url is used.
                val bean: OilPayBean = gson.fromJson(it, OilPayBean::class.java)
                val data = bean.data
                // The type, title and set extras are passed unchanged for WebViewActivity to read
                // alongside the payment URL.
                startActivity(
                    Intent(activity, WebViewActivity::class.java).apply {
                        putExtra(BusinessListActivity.KEY_TYPE, "1")
                        putExtra("title", "加油支付")
                        putExtra("set", "set")
                        putExtra("url", data.pay_url)
                    })

            }
        }
    }


    /**
     * Builds the fuel type row, one item_rv_oil_station item per entry. The highlight is decided
     * only at render time by comparing trimmed names with levelOneChecked, so changing the
     * selection means rendering the list again, which the click handler does with the same
     * dataList.
     */
    private fun renderRvLevelOne(
        dataList: List<OilStationDetailBean.Data.OilType>
    ) {
        view.findViewById<RecyclerView>(R.id.rv_oil_type)?.flex {
            dataList.forEach { type ->
                itemDsl {
                    xml(R.layout.item_rv_oil_station)
                    render { itemView ->
                        val tv = itemView.findViewById<TextView>(R.id.tv)

                        // White text on the filled background marks the selected item, black text
                        // on the outlined background marks the rest; the other two lists use the
                        // same scheme.
                        fun refreshTvColor() {
                            if (type.oil_type.trim() == levelOneChecked.trim()) {
                                tv.setTextColor(Color.parseColor("#ffffff"))
                                tv.background =
                                        resources.getDrawable(R.drawable.bg_item_oil_station_detail)
                            } else {
                                tv.setTextColor(Color.parseColor("#000000"))
                                tv.background =
                                        resources.getDrawable(R.drawable.bg_item_oil_station_stroke)
                            }
                        }

                        tv.text = type.oil_type
                        refreshTvColor()

                        // Order matters: record the type, drop the gun choice and empty the gun
                        // list, redraw the type list so the old highlight goes away, then show
                        // this type's grades. levelTwoChecked keeps its value, so a grade with the
                        // same name under the new type still renders highlighted.
                        tv.setOnClickListener {
                            levelOneChecked = type.oil_type
                            gunId = -1
                            renderRvLevelThree(listOf())
                            refreshTvColor()
                            renderRvLevelOne(dataList)
                            renderRvLevelTwo(type.oil_list)
                        }
                    }
                }
            }
        }
    }

    /**
     * Selected type and grade names, compared after trimming, so surrounding spaces in the data
     * don't prevent a match.
     */
    private var levelOneChecked = ""
    private var levelTwoChecked = ""
    /**
     * Grade list for the chosen type, rendered the same way as the type list.
     */
    private fun renderRvLevelTwo(
        dataList: List<OilStationDetailBean.Data.OilType.Oil>
    ) {
        view.findViewById<RecyclerView>(R.id.rv_oil_no)?.flex {
            dataList.forEach { oil ->
                itemDsl {
                    xml(R.layout.item_rv_oil_station)
                    render { itemView ->
                        val tv = itemView.findViewById<TextView>(R.id.tv)

                        fun refreshTvColor() {
                            if (oil.oilName.trim() == levelTwoChecked.trim()) {
                                tv.setTextColor(Color.parseColor("#ffffff"))
                                tv.background =
                                        resources.getDrawable(R.drawable.bg_item_oil_station_detail)
                            } else {
                                tv.setTextColor(Color.parseColor("#000000"))
                                tv.background =
                                        resources.getDrawable(R.drawable.bg_item_oil_station_stroke)
                            }
                        }

                        tv.text = oil.oilName
                        refreshTvColor()

                        // Tapping a grade resets the gun and fills the gun list with this grade's
                        // guns. It shows the grade's three prices, then redraws the grade list to
                        // move the highlight.
                        tv.setOnClickListener {
                            levelTwoChecked = oil.oilName
                            gunId = -1
                            refreshTvColor()
                            renderRvLevelThree(oil.gunNos)
                            view.findViewById<TextView>(R.id.tv_price_yhj).text = oil.priceYfq
                            view.findViewById<TextView>(R.id.tv_less_than_country).text =
                                    oil.priceDeduct
                            view.findViewById<TextView>(R.id.tv_less_than_station).text =
                                    oil.priceGas
                            renderRvLevelTwo(dataList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Gun list. The highlight compares each gun's id with gunId directly, not by name. It is
     * called with an empty list to clear it when the type changes.
     */
    private fun renderRvLevelThree(
        dataList: List<OilStationDetailBean.Data.OilType.Oil.GunNo>
    ) {
        view.findViewById<RecyclerView>(R.id.rv_oil_gun_no)?.flex {
            dataList.forEach { no ->
                itemDsl {
                    xml(R.layout.item_rv_oil_station)
                    render { itemView ->
                        val tv = itemView.findViewById<TextView>(R.id.tv)

                        fun refreshTvColor() {
                            if (no.gunId == gunId) {
                                tv.setTextColor(Color.parseColor("#ffffff"))
                                tv.background =
                                        resources.getDrawable(R.drawable.bg_item_oil_station_detail)
                            } else {
                                tv.setTextColor(Color.parseColor("#000000"))
                                tv.background =
                                        resources.getDrawable(R.drawable.bg_item_oil_station_stroke)
                            }
                        }

                        tv.text = no.gunName
                        refreshTvColor()

                        // Choosing a gun is what lets getPayInfo proceed; the redraw clears the
                        // previous gun's highlight.
                        tv.setOnClickListener {
                            gunId = no.gunId
                            refreshTvColor()
                            renderRvLevelThree(dataList)
                        }
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Stores the id in the arguments bundle that stationId reads lazily, so it stays available
         * when Android recreates the fragment.
         */
        fun newInstance(stationId: String): FgtOilStationDetail {
            val detail = FgtOilStationDetail()
            val bundle = Bundle()
            bundle.putString("stationId", stationId)
            detail.arguments = bundle
            return detail
        }
    }

    /**
     * Layout holding the views this fragment looks up by id.
     */
    override fun layoutRes(): Int = R.layout.fgt_oil_station_detail

}
