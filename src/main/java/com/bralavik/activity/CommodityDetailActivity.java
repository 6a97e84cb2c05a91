/*
 * Requests one goods item by its id with the stored login token and fills the detail views from
 * the reply. The request is tagged what 1, and the listener treats the reply as the item only when
 * what is 1, errcode is 200 and data is present. Every other outcome shows the result's message as
 * a toast.
 */
package com.bralavik.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.bean.ItemBean;
import com.bralevo.activity.BaseActivity;
import com.bumptech.glide.Glide;
import com.ntsshop.jushengzhuan.R;
import com.utils.CommodityImageHelper;
import com.utils.ToastHelper;

import java.util.HashMap;

/**
 * 商品详情: loads the item given as extra "item_id" and shows it.
 */
public class CommodityDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        setMidTitle("商品详情");
        addBackListener();

        HashMap<String, String> params = new HashMap<>();
        // A missing extra is sent as an empty item_id, since HttpUtils turns null values into
        // empty strings.
        params.put("item_id", getIntent().getStringExtra("item_id"));
        // This is the token saved by LoginActivity; it is empty when nobody has logged in.
        params.put("token", PreferenceUtils.getPrefString(this, "token", ""));
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/itemdetail",
                params, this, ItemBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        HttpResultNew hrn = (HttpResultNew) model;
                        // Checking what first separates network or parse failures from server
                        // replies; e.g. a reply {errcode:200,data:null} still fails on data and
                        // toasts its msg.
                        if (hrn.what == 1 && hrn.getErrcode() == 200 && hrn.getData() != null) {
                            show((ItemBean) hrn.getData());
                        } else {
                            ToastHelper.INSTANCE.shortToast(CommodityDetailActivity.this, hrn.getMsg());
                        }
                    }
                }, 1, true);
    }

    private void show(ItemBean item) {
        Glide.with(this).load(item.getMaster_image()).into((ImageView) findViewById(R.id.detail_image));
        ((TextView) findViewById(R.id.detail_title)).setText(
                CommodityImageHelper.INSTANCE.setCommodityLeftImage(this, item.getItem_type(), item.getTitle()));
        ((TextView) findViewById(R.id.detail_price)).setText("¥" + item.getOld_price());
        ((TextView) findViewById(R.id.detail_coupon)).setText("可抵扣" + item.getCoupon_price() + "元");
        ((TextView) findViewById(R.id.detail_sales)).setText(item.getSales() + "人已买");
    }
}
