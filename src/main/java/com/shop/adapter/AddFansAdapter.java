/*
 * Binds each GetFansBean to an item_add_fans row, putting its name and mobile into two text views.
 * The list given to the constructor, which may be null, is passed on to BaseQuickAdapter.
 */
package com.shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.shop.bean.GetFansBean;

import java.util.List;

/**
 * 添加用户适配器
 */

public class AddFansAdapter extends BaseQuickAdapter<GetFansBean,BaseViewHolder> {
    public AddFansAdapter(@Nullable List<GetFansBean> data) {
        super(R.layout.item_add_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFansBean item) {
        helper.setText(R.id.nameText, item.name);
        helper.setText(R.id.phoneText, item.mobile);
    }

}
