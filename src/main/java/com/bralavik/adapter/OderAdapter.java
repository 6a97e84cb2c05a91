/*
 * Binds each OderListBean into a row of the layout id passed to the constructor, through the
 * library CommonAdapter's convert callback: order id as the title, old price, formatted creation
 * time, coupon and balance amounts, and a picture loaded by Picasso.
 */
package com.bralavik.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.squareup.picasso.Picasso;
import com.bralavik.bean.OderListBean;
import com.bralavik.utils.DateUtils;

import java.util.List;

public class OderAdapter extends CommonAdapter<OderListBean>{
    public OderAdapter(Context context, List<OderListBean> mDatas, int mLayoutId) {
        super(context, mDatas,mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, OderListBean oderListBean) {
        holder.setText(R.id.title_product,oderListBean.getOrder_id());
        holder.setText(R.id.taobao_price,"淘宝价："+oderListBean.getOld_price());
        // DateUtils.timedate turns the created field into the displayed order time.
        holder.setText(R.id.taobao_xiaoliang,"订单时间："+ DateUtils.timedate(oderListBean.getCreated()));
        holder.setText(R.id.dikou,"已折扣："+oderListBean.getCoupon_price());
        holder.setText(R.id.phone_money,"扣除："+oderListBean.getNts_balance());
        // The cast requires that product_img names an ImageView in the supplied layout.
        ImageView product_img = (ImageView) holder.getView(R.id.product_img);
        Picasso.with(mContext)
                .load(oderListBean.getPic())
                .into(product_img);
    }
}
