/*
 * Shows a two-column grid of goods for one category id, fetched ten at a time from api/items on
 * the tk host. Pull-to-refresh resets pageIndex to 1, and load-more increments it; each then
 * requests. The response handler clears items only for page 1, appends the received page and
 * notifies the adapter, so items, pageIndex and the adapter are the shared state. A tap opens
 * CommodityDetailActivity with that item's item_id.
 */
package com.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralevo.activity.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.home.adapter.TaoShopListAdapter;
import com.ntsshop.jushengzhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.utils.CustomHeader;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The goods of one sub-category: extra "title" is the parent category's name, "lists" holds the
 * children's cids and "position" picks the tapped one.
 */
public class TaoShopModuleActivity extends BaseActivity {

    private final List<ItemBean> items = new ArrayList<>();
    private TaoShopListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String cid;
    /**
     * The page to request. 1 means the response replaces the list instead of adding to it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_shop_module);
        setMidTitle(getIntent().getStringExtra("title"));
        addBackListener();
        // A missing "lists" extra, or a position outside that list, throws here, so callers must
        // pass both. When no position is given, the first child is used.
        ArrayList<String> cids = getIntent().getStringArrayListExtra("lists");
        cid = cids.get(getIntent().getIntExtra("position", 0));

        RecyclerView listView = (RecyclerView) findViewById(R.id.module_list);
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new TaoShopListAdapter(items);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TaoShopModuleActivity.this, CommodityDetailActivity.class);
                // The adapter's position indexes items directly, because the adapter was built
                // over this same list.
                intent.putExtra("item_id", items.get(position).getItem_id());
                startActivity(intent);
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.module_refresh);
        refreshLayout.setRefreshHeader(new CustomHeader(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Refresh always reloads from page 1, which makes the handler clear the old list.
                pageIndex = 1;
                requestItems();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // pageIndex is advanced before the request, and the handler reads it to choose
                // between replacing and appending.
                pageIndex++;
                requestItems();
            }
        });
        // Starts the first load through the refresh listener, so the page-1 path fills the list.
        refreshLayout.autoRefresh();
    }

    private void requestItems() {
        HashMap<String, String> params = new HashMap<>();
        // The query, sort and tag are sent empty; only cid and the page vary between calls.
        params.put("q", "");
        params.put("sort_field", "");
        params.put("sort_direction", "");
        params.put("cid", cid);
        params.put("pagesize", "10");
        params.put("page", String.valueOf(pageIndex));
        params.put("tag", "");
        // Uses the same diy4 app id, diy5 key and tk_url host as tkHttp in the common package.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/items",
                params, this, ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        // Both finish calls run on every result, success or not, so whichever
                        // indicator started this request stops.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        HttpResultNew hrn = (HttpResultNew) model;
                        // Success needs what == 1, errcode 200 and a data object. Anything else
                        // shows the server's msg as a toast and leaves the list as it was.
                        if (hrn.what == 1 && hrn.getErrcode() == 200 && hrn.getData() != null) {
                            // Page 1 replaces the list. For example, a refresh after pages 1–3 (30
                            // items) drops them and shows the fresh 10.
                            if (pageIndex == 1) {
                                items.clear();
                            }
                            List<ItemBean> page = ((ItemsBean) hrn.getData()).getItem();
                            // A null item list on success adds nothing, but the grid is still
                            // redrawn.
                            if (page != null) {
                                items.addAll(page);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.INSTANCE.shortToast(TaoShopModuleActivity.this, hrn.getMsg());
                        }
                    }
                }, 1, true);
    }
}
