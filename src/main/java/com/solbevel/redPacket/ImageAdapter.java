/*
 * Binds a list of image beans to item_red_detail_image rows, loading each bean's URL into the
 * row's image view.
 */
package com.solbevel.redPacket;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<RedDetailImageBean, BaseViewHolder> {
    public ImageAdapter(@Nullable List<RedDetailImageBean> data) {
        super(R.layout.item_red_detail_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedDetailImageBean item) {
        // Glide loads the image in the background; because rows are reused, binding a new item
        // replaces any earlier request on the same view.
        Glide.with(mContext).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.imageView));
        Log.i("data===","===bean.getImageUrl()==="+item.getImageUrl());
    }
}
