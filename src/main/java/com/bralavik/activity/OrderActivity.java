/*
 * Lists the signed-in account's orders. The list view is bound to an adapter over orders before
 * the request is sent, and the reply refills that same list in place. The order_empty view stands
 * in while there are no rows.
 */
package com.bralavik.activity;

import android.os.Bundle;
import android.widget.ListView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.adapter.OderAdapter;
import com.bralavik.bean.OderListBean;
import com.bralevo.activity.BaseActivity;
import com.ntsshop.jushengzhuan.R;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单: the orders of the signed-in account.
 */
public class OrderActivity extends BaseActivity {

    /**
     * Passed to the adapter at creation and only ever changed in place by clear and addAll, never
     * replaced.
     */
    private final List<OderListBean> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setMidTitle("我的订单");
        addBackListener();
        ListView listView = (ListView) findViewById(R.id.order_list);
        final OderAdapter adapter = new OderAdapter(this, orders, R.layout.item_order);
        listView.setAdapter(adapter);
        // ListView shows this view whenever the adapter reports no rows, e.g. before the reply
        // arrives or when the account has no orders.
        listView.setEmptyView(findViewById(R.id.order_empty));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceUtils.getPrefString(this, "token", ""));
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/orders",
                params, this, OderListBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        HttpResultNew hrn = (HttpResultNew) model;
                        // On a parsed reply with errcode 200 the old rows are dropped even when
                        // data is null, which leaves the empty view. On failure the current rows
                        // stay and the message is toasted.
                        if (hrn.what == 1 && hrn.getErrcode() == 200) {
                            orders.clear();
                            if (hrn.getData() != null) {
                                orders.addAll((List<OderListBean>) hrn.getData());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.INSTANCE.shortToast(OrderActivity.this, hrn.getMsg());
                        }
                    }
                }, 1, true);
    }
}
