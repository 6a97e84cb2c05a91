/*
 * Binds each ItemBean to one item_commodity_grid cell for a BaseQuickAdapter list. convert loads
 * the main image with Glide, builds the title through CommodityImageHelper using the item type,
 * and fills the coupon, rebate, price and sales texts. OrtherFragment's item grid fills the same
 * cell layout the same way.
 */
package com.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.bralavik.bean.ItemBean;
import com.utils.CommodityImageHelper;

import java.util.List;

public class TaoShopListAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public TaoShopListAdapter(@Nullable List<ItemBean> data) {
        // Every row uses the same commodity grid cell layout.
        super(R.layout.item_commodity_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        ImageView commodityImage = helper.getView(R.id.commodityImage);
        Glide.with(mContext).load(item.getMaster_image()).into(commodityImage);
        TextView commodityTitle = helper.getView(R.id.commodityTitle);
        // The title is not plain text: CommodityImageHelper builds it from the item type plus the
        // title, so it can carry a leading image.
        commodityTitle.setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));
        helper.setText(R.id.commodityCouponsPrice,"可抵扣"+item.getCoupon_price()+"元");
        helper.setText(R.id.commodityReturnPrice,"再返利"+item.getYgsr()+"元");
        // The price is prefixed with the ¥ currency sign and shows getOld_price.
        helper.setText(R.id.commodityPriceText,"\u00a5"+item.getOld_price());
        helper.setText(R.id.commoditySaleNumber,item.getSales() + "人已买");
    }
}
