/*
 * initView picks the ClassBean at index from the list delivered through dataTransmission and
 * builds the sub-category grid from its children. initData then creates the item grid and hot-list
 * adapters and starts an automatic refresh. A refresh fetches page 1 of the category's items from
 * api/items and the hot list from api/classhot, both keyed by the category cid; load-more fetches
 * later item pages only. itemsList and recommendList back the adapters and are changed in place
 * inside the network callbacks before each notify. Taps open CommodityDetailActivity,
 * CommodityListActivity or TaoShopModuleActivity through Intents.
 */
package com.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.home.activity.TaoShopModuleActivity;
import com.home.bean.ClassBean;
import com.home.bean.SmallClassBean;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.adapter.RecommendAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.utils.CommodityImageHelper;
import com.utils.CustomHeader;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shows one category: its sub-category grid, a horizontal hot list and a paged grid of items. index
 * selects which ClassBean from the list given to dataTransmission is shown.
 */
public class OrtherFragment extends BaseFragment {

    /**
     * Set from getActivity in onCreate and cleared in onDestroy. Adapters, Glide loads, Intents
     * and HTTP calls all use it.
     */
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout hotRecommendMore;
    private FrameLayout segmentation;
    private CommonAdapter<SmallClassBean> classAdapter;
    /**
     * Stays null when the lookup in initView throws. Refresh and load-more then end at once
     * without sending a request.
     */
    private ClassBean classBean;
    private MyGridView classGrid;
    private RecyclerView recommendView;
    private RecommendAdapter recommendAdapter;
    private MyGridView itemsView;
    private CommonAdapter<ItemBean> itemsAdapter;
    private int index = 1;
    private String getKeyWords = "";
    private String getSortField = "";
    private String getSortDirection = "";
    private String getTag = "";
    private String getCid = "";
    private String getSubCid = "";

    /**
     * Starts as an empty list so the size check in initView works when the lookup fails. On
     * success it becomes the children list of the chosen category, which classAdapter displays.
     */
    private List<SmallClassBean> classBeans = new ArrayList<>();
    private List<ClassBean> getClassBeans = new ArrayList<>();
    /**
     * Handed by reference to recommendAdapter. requestHotData clears and refills it in place, so
     * it must not be reassigned.
     */
    private List<ItemBean> recommendList = new ArrayList<>();
    /**
     * Backs itemsAdapter and the item click lookup. requestLikeData clears or extends it in place,
     * so grid positions match list indices.
     */
    private List<ItemBean> itemsList = new ArrayList<>();
    /**
     * The 1-based page number sent as "page". A refresh resets it to 1 and each accepted load-more
     * adds 1.
     */
    private int pageIndex = 1;
    /**
     * Lets only one load-more request run at a time. It is cleared before the request and set
     * again in the requestLikeData callback, or straight away when no cid is available.
     */
    private boolean isLoadMore = true;

    public OrtherFragment() {
    }

    /**
     * index is the position in that list; the no-argument constructor leaves it at 1.
     */
    @SuppressLint("ValidFragment")
    public OrtherFragment(int index) {
        this.index = index;
    }

    /**
     * The passed list replaces the field by reference, not by copy. initView reads entry index from
     * it, so it has to arrive before initView for the grid to fill.
     */
    @Override
    public void dataTransmission(Object data) {
        super.dataTransmission(data);
        if (data != null) {
            getClassBeans = (List<ClassBean>) data;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so it exists before initView and initData use it.
        context = getActivity();
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_orther;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new CustomHeader(context));
        refreshLayout.setHeaderHeight(70);
        hotRecommendMore = (LinearLayout) findView(R.id.hotRecommendMore);
        hotRecommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the generic commodity list with a fixed title and tag and an empty cid,
                // independent of the shown category.
                toCommodityList("热门推荐", "mtid,4092", "");
            }
        });
        segmentation = (FrameLayout) findView(R.id.segmentation);
        classGrid = (MyGridView) findView(R.id.items_view);
        // get throws when index is outside the list, for example when dataTransmission never
        // delivered a list. The catch leaves classBean null and the grid empty, so the rest of the
        // view still builds.
        try {
            classBean = getClassBeans.get(index);
            classBeans = classBean.getChildren();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the sub-category area when there are no children, including when the lookup
        // failed.
        if (classBeans.size() == 0) {
            segmentation.setVisibility(View.GONE);
        } else {
            segmentation.setVisibility(View.VISIBLE);
        }
        classAdapter = new CommonAdapter<SmallClassBean>(context, classBeans, R.layout.common_class_item_layout) {
            @Override
            public void convert(ViewHolder holder, SmallClassBean item) {
                holder.setText(R.id.class_name, item.getClass_name());
                // The image value is passed unchanged to the shared ViewHolder's setImageResource.
                holder.setImageResource(R.id.class_icon, item.getImg());
            }
        };
        classGrid.setAdapter(classAdapter);
        classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TaoShopModuleActivity.class);
                // The title comes from the same list entry as classBean, looked up again by index.
                intent.putExtra("title", getClassBeans.get(index).getClass_name());
                intent.putExtra("position", position);
                intent.putExtra("index", index);
                Bundle bundle = new Bundle();
                // Only the four strings of classBean survive parcelling, so the sub-category names
                // and cids travel as the separate lists built below.
                bundle.putParcelable("class_bean", classBean);
                ArrayList<String> list = new ArrayList<>();
                // Both lists follow the grid order, so one position indexes both. Tapping position
                // 2 sends position 2, and the receiver finds that sub-category's name at list[2]
                // and its cid at lists[2].
                for (SmallClassBean ssb :
                        classBeans
                        ) {
                    list.add(ssb.getClass_name());
                }
                bundle.putStringArrayList("list", list);
                ArrayList<String> lists = new ArrayList<>();
                for (SmallClassBean ssb :
                        classBeans
                        ) {
                    lists.add(ssb.getCid());
                }
                bundle.putStringArrayList("lists", lists);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recommendView = (RecyclerView) findView(R.id.recommend_list);
        // The hot list scrolls horizontally, unlike the two vertical grids.
        recommendView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendView.setFocusable(false);
        itemsView = (MyGridView) findView(R.id.grid_view);
        itemsView.setFocusable(false);
    }

    @Override
    public void initData() {
        // The adapters are created before initRefresh starts the refresh, so the network callbacks
        // that call notifyDataSetChanged find them already set.
        initItemsAdapter();
        initAdapter();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the next api/items response replace itemsList instead
                // of appending to it.
                pageIndex = 1;
                if (classBean != null && !TextUtils.isEmpty(classBean.getCid())) {
                    requestLikeData(classBean.getCid());
                    // The hot list is fetched only on refresh, never on load-more.
                    requestHotData(classBean.getCid());
                } else {
                    // Without a category cid there is nothing to request, so the refresh animation
                    // is finished here.
                    OrtherFragment.this.refreshLayout.finishRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after a refresh pageIndex is 1. A pull bumps it to 2 and clears the
                // flag, and further pulls are ignored until the page 2 response sets the flag
                // again.
                if (isLoadMore) {
                    pageIndex++;
                    isLoadMore = false;
                    if (classBean != null && !TextUtils.isEmpty(classBean.getCid())) {
                        requestLikeData(classBean.getCid());
                    } else {
                        // Restores the flag and ends the load-more animation, because no request
                        // was sent.
                        isLoadMore = true;
                        OrtherFragment.this.refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void initItemsAdapter() {
        // The three-argument convert override does all the binding, which is why the two-argument
        // one is empty. The binding matches TaoShopListAdapter.
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, R.layout.item_commodity_grid, true) {
            @Override
            public void convert(ViewHolder holder, ItemBean item) {

            }

            @Override
            public void convert(ViewHolder holder, ItemBean item, int position) {
                super.convert(holder, item, position);
                ImageView imageView = (ImageView) holder.getView(R.id.commodityImage);
                Glide.with(context).load(item.getMaster_image()).into(imageView);
                TextView commodityTitle = (TextView) holder.getView(R.id.commodityTitle);
                commodityTitle.setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(context, item.getItem_type(), item.getTitle()));
                holder.setText(R.id.commodityCouponsPrice, "可抵扣" + item.getCoupon_price() + "元");
                holder.setText(R.id.commodityReturnPrice, "再返利" + item.getYgsr() + "元");
                holder.setText(R.id.commodityPriceText, "\u00a5" + item.getOld_price());
                holder.setText(R.id.commoditySaleNumber, item.getSales() + "人已买");
            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                // The clicked position indexes itemsList directly, because the adapter displays
                // that same list.
                intent.putExtra("item_id", itemsList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        recommendAdapter = new RecommendAdapter(recommendList);
        recommendView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                // The position from the BaseQuickAdapter click indexes recommendList, the list the
                // adapter was built on.
                intent.putExtra("item_id", recommendList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void requestLikeData(String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only cid and page vary between calls; query, sort fields and tag are always sent empty.
        params.put("q", "");
        params.put("sort_field", "");
        params.put("sort_direction", "");
        params.put("cid", cid);
        // The page size is fixed at 10 items per request.
        params.put("pagesize", "10");//每页条数
        params.put("page", String.valueOf(pageIndex));
        params.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                getString(R.string.tk_url) + "api/items",
                params,
                context,
                ItemsBean.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        // Only HttpResultNew results whose what equals 1 are processed here.
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew entry = (HttpResultNew) baseModel;
                            if (entry.what == 1) {
                                // One callback serves both refresh and load-more, so both
                                // animations are finished whichever one started the request.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                // Load-more is re-enabled once a response arrives, whether or not
                                // errcode is 200.
                                isLoadMore = true;
                                if (entry.getErrcode() == 200) {
                                    if (entry.getData() != null) {
                                        ItemsBean itemBean = (ItemsBean) entry.getData();
                                        // Page 1 replaces the list and later pages append.
                                        // Example: a refresh gives 10 items, and one load-more
                                        // adds 10 more for 20 in total.
                                        if (pageIndex == 1) {
                                            itemsList.clear();
                                        }
                                        // A null item list leaves the current items in place, but
                                        // the adapter is still notified.
                                        if (itemBean.getItem() != null)
                                            itemsList.addAll(itemBean.getItem());
                                        itemsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A non-200 errcode shows the server message as a short toast
                                    // and leaves the list unchanged.
                                    ToastHelper.INSTANCE.shortToast(context, entry.getMsg());
                                }
                            }
                        }
                    }
                }
                , 1, true
        );
    }

    private void requestHotData(String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("q", "");
        params.put("sort_field", "");
        params.put("sort_direction", "");
        params.put("cid", cid);
        params.put("pagesize", "10");//每页条数
        params.put("page", String.valueOf(pageIndex));
        params.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                getString(R.string.tk_url) + "api/classhot",
                params,
                context,
                ItemBean.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew entry = (HttpResultNew) baseModel;
                            if (entry.what == 1) {
                                // This callback never finishes the refresh animation; the
                                // api/items callback does that.
                                if (entry.getErrcode() == 200) {
                                    if (entry.getData() != null) {
                                        List<ItemBean> list = (List<ItemBean>) entry.getData();
                                        // An empty hot-list response keeps the previous entries
                                        // rather than clearing the list.
                                        if (list.size() > 0) {
                                            recommendList.clear();
                                            recommendList.addAll(list);
                                        }
                                        recommendAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, entry.getMsg());
                                }
                            }
                        }
                    }
                }
                , 1, true
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, context is null, so anything that still uses it would get null.
        if (context != null){
            context = null;
        }
    }

    /**
     * Opens the commodity list screen, passing title, tag and cid as Intent extras.
     */
    private void toCommodityList(String title, String tag, String cid) {
        Intent intent = new Intent(context, CommodityListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("cid", cid);
        startActivity(intent);
    }

    private void toCommodityDetail(String item_id) {
        // Uses the same "item_id" extra as the two item click handlers.
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

    @Override
    public void onActivityFragmentResult(String value) {

    }
}
