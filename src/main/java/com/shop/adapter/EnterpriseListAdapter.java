/*
 * Binds each GetEenterpriseBean to an item_enterprise_list row. Name and mobile are shown as they
 * are, while region and address each follow a label ("地区：" and "详细地址："). The list, which may be
 * null, is handed to BaseQuickAdapter, which inflates and recycles the rows.
 */
package com.shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.shop.bean.GetEenterpriseBean;

import java.util.List;

/**
 * 企业库列表
 */

public class EnterpriseListAdapter extends BaseQuickAdapter<GetEenterpriseBean,BaseViewHolder> {
    public EnterpriseListAdapter(@Nullable List<GetEenterpriseBean> data) {
        super(R.layout.item_enterprise_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEenterpriseBean item) {
        helper.setText(R.id.nameText,item.name);
        helper.setText(R.id.phoneText,item.mobile);
        helper.setText(R.id.addressText,"地区："+item.region);
        helper.setText(R.id.detailedDddressText,"详细地址："+item.address);
    }
}
