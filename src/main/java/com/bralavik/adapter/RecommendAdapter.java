/*
 * Binds ItemBean data into item_recommend_goods rows through BaseQuickAdapter, whose convert
 * callback runs for each visible item. Glide loads the main image, the title gets a type-specific
 * image from CommodityImageHelper, and the price line is built as HTML so the amount is drawn in
 * its own colour.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.bralavik.bean.ItemBean;
import com.utils.CommodityImageHelper;
import com.utils.TaoShopHelper;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public RecommendAdapter(@Nullable List<ItemBean> data) {
        // The layout is fixed here; the list may be null, as the annotation allows.
        super(R.layout.item_recommend_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        Glide.with(mContext).load(item.getMaster_image()).into((ImageView) helper.getView(R.id.commodityImage));

        helper.setText(R.id.commodityCouponsPrice, "可抵扣¥" + item.getCoupon_price());

        TextView commodityTitle = helper.getView(R.id.commodityTitle);
        // The helper combines the item type and title into the styled text shown, placing an image
        // at the left of the title.
        commodityTitle.setText(CommodityImageHelper.INSTANCE
                .setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));

        // Example: type name T and old price 12.5 produce "T价<font color=#FF1C2C> ¥12.5</font>",
        // so only " ¥12.5" is drawn in the #FF1C2C colour.
        helper.setText(R.id.commodityPriceText,
                Html.fromHtml(TaoShopHelper.INSTANCE.getCommodityTypeName(item.getItem_type()) + "价<font color=#FF1C2C> ¥" + item.getOld_price() + "</font>"));

    }
}
