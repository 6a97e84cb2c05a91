/*
 * Shows keyword-search results as RecyclerView rows, one inflated row per bean, each showing the
 * bean's name and its province, city, district and detail address joined by spaces. Tapping a row
 * passes that bean to the hosting screen through setDetailAddress.
 */
package com.solbevel.sendRedPacket.selectePos

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ntsshop.jushengzhuan.R

class PoiKeywordSearchAdapter(
        internal var mContext: Context
        , internal var poiAddressBean: List<PoiAddressBean>?
) : RecyclerView.Adapter<PoiKeywordSearchAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_poi_keyword_search, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The list is assumed non-null here, which holds because getItemCount reports zero rows
        // for a null list, so no bind is requested.
        val addressBean = poiAddressBean!![position]
        holder.tv_detailAddress.text = addressBean.province + " " +
                addressBean.city + " " +
                addressBean.district + " " +
                addressBean.detailAddress
        holder.tv_content.text = addressBean.text
        // The context must be an AtySelectePos, otherwise the cast throws ClassCastException when
        // the row is tapped.
        holder.ll_item_layout.setOnClickListener { (mContext as AtySelectePos).setDetailAddress(addressBean) }
    }

    override fun getItemCount(): Int {
        // A null list is treated as empty.
        return if (poiAddressBean == null) 0 else poiAddressBean!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_detailAddress: TextView = itemView.findViewById(R.id.tv_detailAddress)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var ll_item_layout: LinearLayout = itemView.findViewById(R.id.ll_item_layout)
    }
}
