/*
 * Builds the home screen: a banner carousel, a grid of shortcut buttons, a list of promo images, a
 * horizontal recommendation strip and a paged product grid, all inside one scrolling,
 * pull-to-refresh layout. initView binds the views and the scroll behaviour. initData builds the
 * adapters and then starts a refresh, which calls the main and pop-up endpoints; load-more and the
 * sort bar page through the items endpoint. The response callbacks clear and refill the list
 * fields that each adapter was built over, then notify that adapter. Taps on banners, buttons,
 * list rows and the pop-up are routed by a click_class and click_param pair to list, detail, web
 * or store screens.
 */
package com.home.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.activity.BusinessListActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.MyListView;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.BannerBean;
import com.bralevo.data.bean.GetMainBean;
import com.bralevo.data.bean.MainBannerBean;
import com.bralevo.data.bean.TopBtnBean;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.common.Sort;
import com.bralevo.solbevel.home.FgtLimitBuy;
import com.ntsshop.jushengzhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.OrderActivity;
import com.bralavik.adapter.RecommendAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.PopBean;
import com.bralavik.view.ObservableScrollView;
import com.bralavik.view.ScrollViewListener;
import com.utils.CommodityImageHelper;
import com.utils.CustomHeader;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Header block above the product grid; its measured height, together with sortLayout's,
     * decides when the floating sort bar appears.
     */
    private LinearLayout headerLayout;
    private SmartRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private ImageView backTop;
    /**
     * Floating sort bar, shown only once the content has scrolled past the header.
     */
    private LinearLayout sortLayout;
    private Sort sortView;

    //轮播图
    private MyViewPagerBanners banners;
    /**
     * Refilled on each main response so that banner taps can be looked up by position; the
     * carousel itself only receives the picture URLs.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    //顶部按钮
    private MyGridView btnView;
    private CommonAdapter<TopBtnBean> btnAdapter;
    /**
     * Each list from here on is the backing list handed to its adapter. The callbacks change it in
     * place and call notifyDataSetChanged, and the click listeners index it by position, so the
     * reference must not be replaced.
     */
    private List<TopBtnBean> btnList = new ArrayList<>();
    //中部列表
    private MyListView listView;
    private CommonAdapter<MainBannerBean> listAdapter;
    private List<MainBannerBean> listData = new ArrayList<>();
    //分类推荐
    private MyGridView itemsView;
    private CommonAdapter<ItemBean> itemsAdapter;
    private List<ItemBean> itemsList = new ArrayList<>();
    //横向推荐
    private RecyclerView recommendView;
    private RecommendAdapter recommendAdapter;
    private List<ItemBean> recommendList = new ArrayList<>();

    /**
     * Next page number sent to the items endpoint. It starts at 2 because the main response
     * already fills the grid with the first batch. Each load-more sends the current value and then
     * increments it, so the first load-more sends page 2 and leaves 3.
     */
    private int pageIndex = 2;
    /**
     * Sort settings reused by load-more, so later pages follow the order last chosen in the sort
     * bar; a refresh clears the field to "" but keeps the direction.
     */
    private String sortField = "", sortDirection = "asc";
    /**
     * Set to false when a load-more request starts and back to true in the items and main
     * callbacks, so further load-more gestures are ignored while a page is in flight.
     */
    private boolean isLoadMore = true;

    private CountdownView countDownView;

    private ImageView ivLimitBuy;
    private ImageView ivReXioa;
    private ImageView ivPaiHang;
    private ImageView iv9;
    private ImageView ivSign;
    private LinearLayout hotRecommendMore;

    private ImageView ivTm;
    private ImageView ivTb;
    private ImageView ivJd;
    private ImageView ivPdd;

    /**
     * Host activity captured in initView and used for adapters, Glide, intents and the clipboard
     * service.
     */
    private Context context;


    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityFragmentResult(String s) {

    }

    @Override
    public void initView() {

        // Captured before anything else because the adapters and listeners created later read this
        // field.
        context = getActivity();

        headerLayout = findView(R.id.headerLayout);
        refreshLayout = findView(R.id.refreshLayout);
        scrollView = findView(com.joker.api.R.id.scrollView);
        backTop = findView(R.id.backTop);
        sortLayout = findView(R.id.sortLayout);
        sortView = findView(R.id.sortView);

        banners = findView(R.id.bannerView);
        // Sizes the banner to full screen width with a 5:2 aspect ratio using integer arithmetic;
        // a 1080 px wide screen gives a height of 1080 * 2 / 5 = 432 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(banners.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = GlobalData.getInstance().screenData.getScreenWidth() * 2 / 5;
        banners.setLayoutParams(params);

        btnView = findView(R.id.tao_shop_btn);
        // The nested grid, list and strip are made non-focusable so that filling them does not
        // pull focus, and with it the scroll position, into them.
        btnView.setFocusable(false);
        listView = findView(R.id.tao_shop_list);
        listView.setFocusable(false);
        itemsView = findView(R.id.likeGridView);
        itemsView.setFocusable(false);

        recommendView = findView(R.id.tao_shop_recommend);
        // Horizontal, non-reversed layout, so the recommendations scroll sideways inside the
        // vertical page.
        recommendView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendView.setFocusable(false);

        countDownView = findView(R.id.countDownView);
        // Starts the countdown with the milliseconds left until next midnight; the value is
        // computed once, when the view is built.
        countDownView.start(getCountDownNum());
        //限时
        ivLimitBuy = findView(R.id.iv_limit_buy);

        ivReXioa = findView(R.id.iv_rexiao);
        ivPaiHang = findView(R.id.iv_paihang);

        iv9 = findView(R.id.iv_99);

        ivSign = findView(R.id.iv_sign);

        hotRecommendMore = findView(R.id.hotRecommendMore);
        // Opens the product list filtered by a fixed tag and with an empty category.
        hotRecommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommodityList("热门推荐", "mtid,4092", "");
            }
        });

        // Listeners are attached only after every view above is bound, because the scroll listener
        // reads headerLayout, sortLayout and backTop.
        setListener();
    }

    private void setListener() {

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The back-to-top button shows only after more than 600 px of vertical scroll.
                if (y > 600) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }

                // The floating sort bar appears once the scroll reaches the point where the sort
                // bar inside the header would touch the top. For example, a 1200 px header with a
                // 100 px sort bar shows it from y = 1100.
                if (y >= (headerLayout.getMeasuredHeight() - sortLayout.getMeasuredHeight())) {
                    sortLayout.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setVisibility(View.GONE);
                }

            }
        });

        backTop.setOnClickListener(this);

        // A new sort restarts the grid: the list is cleared, page 1 is requested in the chosen
        // order, and pageIndex is bumped to 2 afterwards. requestData reads pageIndex into its
        // parameter map before it returns, so the request carries page 1 and the next load-more
        // asks for page 2 in the same order.
        sortView.setLis(new Sort.Callback() {
            @Override
            public void onCall(String sort_field, String sort_direction) {
                itemsList.clear();
                pageIndex = 1;
                sortField = sort_field;
                sortDirection = sort_direction;
                requestData("", sort_field, sort_direction);
                pageIndex++;
            }
        });

        ivLimitBuy.setOnClickListener(this);
        // The three tag images each get their own TagLis, which picks the title and tag from the
        // clicked view's id.
        ivReXioa.setOnClickListener(new TagLis());
        ivPaiHang.setOnClickListener(new TagLis());
        iv9.setOnClickListener(new TagLis());
        ivSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCommodityList("大牌精选", "chosen", "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs; only the view that was tapped can match, so at most one
        // branch runs.
        if (view == backTop) {
            scrollView.fullScroll(View.FOCUS_UP);
        }


        if (view == ivLimitBuy) {
            // Opens the limited-time purchase screen as a fragment hosted through AtyContainer.
            AtyContainer.Companion.startFgt(context, new FgtLimitBuy());
        }

    }

    /**
     * Adapters are created before the refresh starts, because the request callbacks notify them as
     * soon as responses arrive.
     */
    @Override
    public void initData() {

        initBtnAdapter();
        initListAdapter();
        initItemsAdapter();
        initAdapter();
        initRefresh();

    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {

        refreshLayout.setRefreshHeader(new CustomHeader(context));
        refreshLayout.setHeaderHeight(70f);
        refreshLayout.autoRefresh();
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        // A pull-to-refresh resets paging to 2 and clears the sort field, then reloads the main
        // page data and the pop-up; the grid is emptied and refilled by the main response rather
        // than here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                pageIndex = 2;
                sortField = "";
                requestGetMain();
                requestPop();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only one load-more runs at a time. The page is requested with the current
                // pageIndex and then the index is advanced, whether or not the request later
                // succeeds.
                if (isLoadMore) {
                    isLoadMore = false;
                    requestData("", sortField, sortDirection);
                    pageIndex++;
                }
            }
        });

    }

    /**
     * Shortcut button grid: each cell shows a remote icon loaded with Glide and its label, and a
     * tap is routed by the button's click_class.
     */
    private void initBtnAdapter() {
        btnAdapter = new CommonAdapter<TopBtnBean>(context, btnList, R.layout.item_btn, true) {
            @Override
            public void convert(ViewHolder holder, final TopBtnBean bean) {
            }

            // Binding happens in this position-aware overload; the two-argument overload above is
            // left empty.
            @Override
            public void convert(ViewHolder holder, final TopBtnBean bean, int position) {
                super.convert(holder, bean, position);

                ImageView imgView = holder.getView(R.id.item_btn_image);
                Glide.with(context).load(bean.getBtn_img()).into(imgView);
                holder.setText(R.id.item_btn_name, bean.getBtn_label());
            }
        };
        btnView.setAdapter(btnAdapter);

        btnView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String btn_label = btnList.get(position).getBtn_label();
                String click_class = btnList.get(position).getClick_class();
                String click_param = btnList.get(position).getClick_param();

                Log.i("data===", "===click_class===" + click_class);
                Log.i("data===", "===click_param===" + click_param);

                // Routes the tap by click_class; unknown classes and unknown view prefixes do
                // nothing. For "view", click_param holds a prefix and a value joined by '#'. For
                // example, "itemdetail#123" opens the detail screen for item 123. An
                // itemlist_class value is passed as cid and an itemlist_tag value as tag, each
                // with the button label as title.
                switch (click_class) {
                    case "view":
                        if (click_param.startsWith("itemlist_class")) {
                            toCommodityList(btn_label, "", click_param.split("#")[1]);
                        } else if (click_param.startsWith("itemdetail")) {
                            toCommodityDetail(click_param.split("#")[1]);
                        } else if (click_param.startsWith("itemlist_tag")) {
                            toCommodityList(btn_label, click_param.split("#")[1], "");
                        }
                        break;
                    case "systemurl":
                        // systemurl goes through TaoShopHelper's system web view, while url and
                        // webview open the in-app web view with the label as title.
                        TaoShopHelper.INSTANCE.openSystemWebView(context, click_param);
                        break;
                    case "url":
                    case "webview":
                        TaoShopHelper.INSTANCE.openWebView(context, btn_label, click_param);
                        break;
                    case "hylm":
                        //行业联盟
                        Intent intentBusinessList = new Intent(context, BusinessListActivity.class);
                        // Opens the business list with type "1", a back button and a fixed title.
                        intentBusinessList.putExtra(BusinessListActivity.KEY_TYPE, "1");
                        intentBusinessList.putExtra("showBack", "show");
                        intentBusinessList.putExtra("title", "行业联盟");
                        startActivity(intentBusinessList);
                        break;
                    case "tborder":
                        //订单
                        startActivity(new Intent(context, OrderActivity.class));
                        break;
                    case "mzlogin":
                        //门店管理登录
                        startActivity(new Intent(context, ManagerStoreLoginActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Middle list of promo images. Unlike the buttons, its view routes set only the extra that
     * applies (cid or tag) instead of both, and its web routes pass only the url.
     */
    private void initListAdapter() {
        listAdapter = new CommonAdapter<MainBannerBean>(context, listData, R.layout.item_list, true) {
            @Override
            public void convert(ViewHolder holder, final MainBannerBean bean) {
            }

            @Override
            public void convert(ViewHolder holder, final MainBannerBean bean, int position) {
                // Binding happens in this position-aware overload; the two-argument overload above
                // is left empty.
                super.convert(holder, bean, position);
                holder.setImageResource(context, R.id.item_list_image, bean.getImg());
            }
        };
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String label = listData.get(position).getLabel();
                String click_class = listData.get(position).getClick_class();
                String click_param = listData.get(position).getClick_param();

                Intent intent = null;

                switch (click_class) {
                    case "view":
                        if (click_param.startsWith("itemlist_class")) {
                            intent = new Intent(context, CommodityListActivity.class);
                            intent.putExtra("title", label);
                            intent.putExtra("cid", click_param.split("#")[1]);
                            startActivity(intent);
                        } else if (click_param.startsWith("itemdetail")) {
                            intent = new Intent(context, CommodityDetailActivity.class);
                            intent.putExtra("item_id", click_param.split("#")[1]);
                            startActivity(intent);
                        } else if (click_param.startsWith("itemlist_tag")) {
                            intent = new Intent(context, CommodityListActivity.class);
                            intent.putExtra("title", label);
                            intent.putExtra("tag", click_param.split("#")[1]);
                            startActivity(intent);
                        }
                        break;

                    // webview and url open the in-app web view; systemurl hands the address to
                    // whatever app handles ACTION_VIEW.
                    case "webview":
                    case "url":
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", click_param);
                        startActivity(intent);
                        break;
                    case "systemurl":
                        intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(click_param));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Product grid. Each cell shows the master image, a title decorated by CommodityImageHelper
     * according to item type, coupon value, original price and sales count.
     */
    private void initItemsAdapter() {
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, R.layout.item_commodity_grid, true) {
            @Override
            public void convert(ViewHolder holder, final ItemBean bean) {
            }

            @Override
            public void convert(ViewHolder holder, final ItemBean bean, int position) {
                super.convert(holder, bean, position);
                ImageView imageView = holder.getView(R.id.commodityImage);
                Glide.with(context).load(bean.getMaster_image()).into(imageView);
                TextView title = holder.getView(R.id.commodityTitle);
                title.setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(context, bean.getItem_type(), bean.getTitle()));
                // For example, coupon_price 5, old_price 29.9 and sales 120 display as 可抵扣5元,
                // ¥29.9 and 120人已买.
                holder.setText(R.id.commodityCouponsPrice, "可抵扣" + bean.getCoupon_price() + "元");
                holder.setText(R.id.commodityPriceText, "¥" + bean.getOld_price());
                holder.setText(R.id.commoditySaleNumber, bean.getSales() + "人已买");
            }

        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes itemsList directly, which is valid because that list is the
                // adapter's own data.
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", itemsList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Horizontal recommendation strip; a tap opens the detail screen for the item at that position
     * in recommendList.
     */
    private void initAdapter() {
        recommendAdapter = new RecommendAdapter(recommendList);
        recommendView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", recommendList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Holds the current pop-up so that the click listeners created in adDialog can dismiss it;
     * each call to adDialog replaces it.
     */
    private CustomDialog adDialog;

    /**
     * Shows the pop-up built from a PopBean. It is either a text dialog with cancel and confirm
     * buttons or a full image with a close button, and a tap on confirm or the image may open a
     * link.
     */
    private void adDialog(final PopBean popBean) {
        adDialog = new CustomDialog(context, R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        // The dialog is shown first; its child views are then looked up and filled.
        adDialog.show();

        ImageView adImage = adDialog.getView(R.id.ad_image);
        LinearLayout adText = adDialog.getView(R.id.ad_text);
        LinearLayout adImageLayout = adDialog.getView(R.id.ad_image_layout);

        LinearLayout adRoot = adDialog.getView(R.id.ad_root);

        adDialog.setText(R.id.ad_content, popBean.getContent());

        // pop_mode "0" selects the text layout; any other value, including null, falls through to
        // the image layout below.
        if ("0".equals(popBean.getPop_mode())) {
            adImageLayout.setVisibility(View.GONE);
            adText.setVisibility(View.VISIBLE);

            adDialog.setOnItemClickListener(R.id.ad_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                }
            });

            adDialog.setOnItemClickListener(R.id.ad_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    adDialog.dismiss();

                    // Nothing opens when url is empty, even for mode 2, which reads click_param
                    // instead of url. url_mode 0 opens the in-app web view and mode 1 the system
                    // handler. Mode 2 opens a tag-filtered list only when click_param starts with
                    // itemlist_tag. Any other mode just closes the dialog.
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        Intent intent;
                        if ("0".equals(popBean.getUrl_mode())) {
                            intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getLabel());
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }

                }
            });

        } else {
            // Image mode shows only the picture; the layout background's alpha is set to 0 so that
            // only the image is visible.
            adImageLayout.setVisibility(View.VISIBLE);
            adImageLayout.getBackground().setAlpha(0);
            adText.setVisibility(View.GONE);
            Glide.with(context).load(popBean.getPic()).into(adImage);

            // Tapping the image follows the same url_mode rules as the confirm button in text
            // mode.
            adDialog.setOnItemClickListener(R.id.ad_image, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    adDialog.dismiss();

                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        Intent intent;
                        if ("0".equals(popBean.getUrl_mode())) {
                            intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getLabel());
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }

                }
            });
            adDialog.setOnItemClickListener(R.id.ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                }
            });
        }

    }

    /**
     * Loads the home page data. On success it replaces the banners, buttons, middle list, product
     * grid and recommendations in turn.
     */
    private void requestGetMain() {

        HttpUtils.post(
                BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                getString(R.string.tk_url) + "api/getmain"
                , null
                , context
                , GetMainBean.class
                , new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        // The paging flag and both refresh indicators are released before the
                        // result is checked, so a failed or non-200 response still ends the
                        // spinner.
                        isLoadMore = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (iBaseModel instanceof HttpResultNew) {

                            HttpResultNew hrn = (HttpResultNew) iBaseModel;

                            // Data is applied only when what is 1 and errcode is 200. A different
                            // errcode shows the server's msg as a toast; any other what value is
                            // ignored without feedback.
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {

                                        GetMainBean data = (GetMainBean) hrn.getData();

                                        //轮播图
                                        bannerList.clear();
                                        // A null banner list leaves bannerList empty, so the
                                        // carousel is not updated below.
                                        if (data.getBanner() != null) bannerList.addAll(data.getBanner());

                                        // imgList is built from bannerList in the same order, so
                                        // the index i passed to onImageClick maps back to the same
                                        // BannerBean.
                                        List<String> imgList = new ArrayList<>();

                                        if (bannerList != null && bannerList.size() > 0) {
                                            for (BannerBean bannerData : bannerList) {
                                                imgList.add(bannerData.getPic());
                                            }
                                        }
                                        // With no pictures the carousel keeps whatever it showed
                                        // before and is not restarted.
                                        if (imgList.size() > 0) {
                                            banners.setImageResources(imgList, new MyViewPagerBanners.PagerBannersListener() {
                                                @Override
                                                public void onImageClick(int i, View view) {

                                                    String label = bannerList.get(i).getLabel();
                                                    String click_class = bannerList.get(i).getClick_class();
                                                    String click_param = bannerList.get(i).getClick_param();

                                                    Intent intent = null;

                                                    switch (click_class) {
                                                        case "view":
                                                            if (click_param.startsWith("itemlist_class")) {
                                                                intent = new Intent(context, CommodityListActivity.class);
                                                                intent.putExtra("title", label);
                                                                intent.putExtra("cid", click_param.split("#")[1]);
                                                                startActivity(intent);
                                                            } else if (click_param.startsWith("itemdetail")) {
                                                                intent = new Intent(context, CommodityDetailActivity.class);
                                                                intent.putExtra("item_id", click_param.split("#")[1]);
                                                                startActivity(intent);
                                                            } else if (click_param.startsWith("itemlist_tag")) {
                                                                intent = new Intent(context, CommodityListActivity.class);
                                                                intent.putExtra("title", label);
                                                                intent.putExtra("tag", click_param.split("#")[1]);
                                                                startActivity(intent);
                                                            }
                                                            break;

                                                        case "webview":
                                                        case "url":
                                                            intent = new Intent(context, WebViewActivity.class);
                                                            intent.putExtra("url", click_param);
                                                            startActivity(intent);
                                                            break;
                                                        case "systemurl":
                                                            intent = new Intent();
                                                            intent.setAction(android.content.Intent.ACTION_VIEW);
                                                            intent.setData(Uri.parse(click_param));
                                                            startActivity(intent);
                                                            break;
                                                    }

                                                }
                                            });

                                            // Cycling starts only after the images and the click
                                            // listener are set.
                                            banners.startImageCycle();
                                        }

                                        //顶部按钮
                                        btnList.clear();
                                        // A null or empty button list leaves the grid empty but
                                        // still notifies, so stale buttons disappear.
                                        if (data.getTop_btn() != null && data.getTop_btn().size() > 0) {
                                            btnList.addAll(data.getTop_btn());
                                        }
                                        btnAdapter.notifyDataSetChanged();

                                        //中间列表
                                        listData.clear();
                                        if (data.getMain_banner() != null && data.getMain_banner().size() > 0) {
                                            listData.addAll(data.getMain_banner());
                                        }
                                        listAdapter.notifyDataSetChanged();

                                        //分类推荐
                                        itemsList.clear();
                                        // The main response replaces the product grid with its
                                        // first batch, which is why a refresh leaves pageIndex at
                                        // 2.
                                        if (data.getItems() != null && data.getItems().size() > 0) {
                                            itemsList.addAll(data.getItems());
                                        }
                                        itemsAdapter.notifyDataSetChanged();

                                        //推荐商品
                                        recommendList.clear();
                                        if (data.getRecommend_items() != null && data.getRecommend_items().size() > 0) {
                                            recommendList.addAll(data.getRecommend_items());
                                        }
                                        recommendAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                                }
                            }

                        }
                    }
                }
                , 1, true);
    }

    /**
     * Fetches the pop-up. On success it always shows the ad dialog and, if the response carries
     * clipboard text, copies that text to the clipboard. Failures are dropped without a toast, and
     * this request does not touch the refresh indicators.
     */
    private void requestPop() {
        HttpUtils.post(
                BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                getString(R.string.tk_url) + "api/pop"
                , null
                , context
                , PopBean.class
                , new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {

                        if (iBaseModel instanceof HttpResultNew) {

                            HttpResultNew hrn = (HttpResultNew) iBaseModel;

                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {

                                        PopBean data = (PopBean) hrn.getData();

                                        adDialog(data);

                                        if (!TextUtils.isEmpty(data.getClipboard())) {
                                            // The clipboard service is reached through the stored
                                            // context field, which stays set after the fragment leaves.
                                            ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            copy.setText(data.getClipboard());
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                , 1, true);
    }

    /**
     * Requests one page of products and appends it to itemsList. It never clears the list, so
     * callers that restart the grid clear it first. The page number is read from pageIndex at call
     * time.
     */
    private void requestData(String tag, String sort_field, String sort_direction) {
        HashMap<String, String> data = new HashMap<>();
        data.put("q", "");
        data.put("sort_field", sort_field);
        data.put("sort_direction", sort_direction);
        data.put("cid", "0");
        // With the defaults and pageIndex 3 the body is q="", sort_field="", sort_direction="asc",
        // cid="0", pagesize="10", page="3", tag="".
        data.put("pagesize", "10");
        data.put("page", String.valueOf(pageIndex));
        data.put("tag", tag);

        HttpUtils.post(
                BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                getString(R.string.tk_url) + "api/items"
                , data
                , context
                , ItemsBean.class
                , new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {

                        isLoadMore = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        if (iBaseModel instanceof HttpResultNew) {

                            HttpResultNew hrn = (HttpResultNew) iBaseModel;

                            if (1 == hrn.what) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {

                                        ItemsBean data = (ItemsBean) hrn.getData();

                                        // A missing item list leaves the grid unchanged; a
                                        // successful page is added after the items already shown.
                                        if (data.getItem() != null) {
                                            itemsList.addAll(data.getItem());
                                            itemsAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                                }
                            }

                        }
                    }
                }
                , 1, true);
    }

    /**
     * Always sets all three extras, passing an unused filter as an empty string; for example, the
     * 大牌精选 image passes tag "chosen" and cid "".
     */
    private void toCommodityList(String title, String tag, String cid) {
        Intent intent = new Intent(context, CommodityListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("cid", cid);
        startActivity(intent);
    }

    /**
     * Opens the detail screen for one item id; used by the button grid's itemdetail route.
     */
    private void toCommodityDetail(String item_id) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

    /**
     * Maps each tag image's view id to a list title and tag, then opens the product list with an
     * empty category.
     */
    class TagLis implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            String title = "";

            String tag = "";

            // An id not in the switch leaves title and tag empty and still opens the list, with no
            // filter.
            switch (view.getId()) {
                case R.id.iv_rexiao:
                    title = "热销商品";
                    tag = "brand";
                    break;
                case R.id.iv_paihang:
                    title = "排行榜";
                    tag = "popular";
                    break;
                case R.id.iv_99:
                    title = "9块9包邮";
                    tag = "9k9";
                    break;
            }

            toCommodityList(title, tag, "");
        }
    }

    /**
     * 距次日零点的毫秒数
     */
    private long getCountDownNum() {
        // Moves to the same time tomorrow, then zeroes hour, minute, second and millisecond,
        // giving next midnight in the default time zone; Calendar.add carries over into the month
        // and year. At 22:30:00 the result is 90 minutes, or 5,400,000 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }
}
