/*
 * Binds each GetIndustryBean to an item_area_pop row, showing only its industry_name.
 * BaseQuickAdapter inflates and recycles the rows from the given list, which may be null.
 */
package com.shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.shop.bean.GetIndustryBean;

import java.util.List;

/**
 * 区域弹框
 */

public class AreaPopAdapter extends BaseQuickAdapter<GetIndustryBean,BaseViewHolder> {
    public AreaPopAdapter(@Nullable List<GetIndustryBean> data) {
        super(R.layout.item_area_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetIndustryBean item) {
        helper.setText(R.id.nameText,item.industry_name);
    }
}
