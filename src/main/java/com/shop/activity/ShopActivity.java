/*
 * Shows the shop home screen and rebuilds it from the cached user profile in UserDataCache. That
 * profile supplies the banner pager, the scrolling bulletin, the module icon grid, a two-column
 * table of account modules and a list of recommended products. bindData fills every widget from
 * the cache. It runs once from initView and again whenever an "update_login_data" broadcast
 * arrives, so reaching the screen again or a login refresh redraws everything. Most taps open a
 * WebViewActivity with a URL assembled from app settings, the account name and an MD5 sign.
 * Account-module types "1" and "2" first pass through a member check whose callback reads the
 * shared getClickPosition field.
 */
package com.shop.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.BusinessDynamicActivity;
import com.bralevo.activity.BusinessListActivity;
import com.bralevo.activity.CallActivity;
import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.ReceiveCouponActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.SettingsTabActivity;
import com.bralevo.activity.SimpleGridViewAdapter;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.MyListView;
import com.bralevo.ad.AdHelper;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Acctmodule;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.Productrec;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.push.PushMsg;
import com.bralevo.push.PushMsgListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ntsshop.jushengzhuan.R;
import com.utils.GlideHelper;
import com.webview.activity.WebViewActivity;
import com.zbar.lib.ZbarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * description:
 * 商城界面
 * </p>
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private MyGridView myGridView;
    private MyViewPagerBanners myViewPagerBanners;
    private MyText textView;
    private MyListView myListView;
    private ListViewAdapter listViewAdapter;
    private TableLayout tableLayout;
    private ImageView heterogeneousAlliance;

    /**
     * Unread-message badge. onResume shows or hides it from the push unread count.
     */
    private View unReadImg;
    /**
     * Redraws the whole screen from the cache when login data changes. Other actions are ignored
     * even though the filter only admits this one.
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_login_data".equals(intent.getAction())) {
                bindData();
            }
        }
    };

    /**
     * Order matters: the receiver is registered before views exist but can only fire later on the
     * main thread. initView must run before setListener and initData because both use the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Paired with unregisterReceiver in onDestroy. The receiver stays live for the whole
        // activity lifetime, including while stopped.
        registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));

        initView();
        setListener();
        initData();
        findViewById(R.id.ll_self_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign is the MD5 of "packageId,account,main manager key" and is sent as the last
                // path segment. The server can then match it against the package id and username
                // also in the path.
                String sign = EncryptionUtil.md5Encode(AppInfoUtil.getInstance().getPackageId() +
                        "," + UserDataCache.getSingle().getAccount() + "," +
                        AppInfoUtil.getInstance().getMain_manager_key());
                String url = GlobalData.getInstance().appInfoUtil.getHostUrl()
                        + "/sync/personInfo/aid/" + AppInfoUtil.getInstance().getPackageId() + "/username/" + UserDataCache.getSingle().getAccount() + "/sign/" + sign;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "自营订单");
                intent.putExtra("url", url);
                startActivity(intent);
            }

        });

    }

    /**
     * Looks up and sizes the widgets, adds the list header once, then fills everything through
     * bindData. The header must be added here and not in bindData, or each refresh would stack
     * another header.
     */
    private void initView() {
        unReadImg = findView(R.id.unread);

        searchEdit = findView(R.id.shop_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        findViewById(R.id.shop_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PushMsgListActivity.class));
            }
        });

        myViewPagerBanners = findView(R.id.ad_view);
        // Banner takes the full screen width and a third of the height. For example, a 1080x1920
        // screen gives a 1080x640 pager.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(myViewPagerBanners.getLayoutParams());
        linearParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        linearParams.height = GlobalData.getInstance().screenData.getScreenHeight() / 3;
        myViewPagerBanners.setLayoutParams(linearParams);

        textView = findView(R.id.ad_text);

        myGridView = findView(R.id.shop_gv);

        heterogeneousAlliance = findView(R.id.heterogeneousAlliance);
        linearParams = new LinearLayout.LayoutParams(heterogeneousAlliance.getLayoutParams());
        // Strip image is fixed at 100 dp tall, converted to pixels for the current density, and
        // stretched to screen width.
        linearParams.height = ScreenUtility.getInstance().dip2px(100);
        linearParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        heterogeneousAlliance.setLayoutParams(linearParams);

        tableLayout = findView(R.id.tl_recommend);

        myListView = (MyListView) findView(R.id.shop_listview);
        // Local TextView shadows the marquee field of the same name. Only this header label is
        // configured here.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        textView.setText("爆款推荐");
        textView.setTextSize(18);
        textView.setPadding(12, 12, 12, 12);
        myListView.addHeaderView(textView);

        bindData();
    }

    /**
     * Wires the grid, the alliance image and the product list. The grid and list handlers index
     * straight into the cached lists, so those lists must still be the ones the current adapters
     * were built from.
     */
    private void setListener() {
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position maps one to one onto the module list, because bindData builds
                // SimpleGridViewAdapter from this same list.
                com.bralevo.data.bean.Module moduleInfo = UserDataCache.getSingle().getUserInfo().module.get(position);

                String action = moduleInfo.moduleselect;
                // Encoded account name shared by the "cdr" and "feedescribe" branches, which put
                // it both in the URL and inside the sign input.
                String username = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().getAccount());
                Log.i("data===", "===action===" + action);
                // moduleselect is matched case-insensitively against fixed keywords. An unknown or
                // null action falls through every branch and the tap does nothing.
                if ("url".equalsIgnoreCase(action)) {// 网页
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", moduleInfo.name);
                    intent.putExtra("url", moduleInfo.url);
                    startActivity(intent);
                } else if ("voucher".equalsIgnoreCase(action)) {// 充值
                    startActivity(new Intent(context, RechargeActivity.class));
                } else if ("voucherweb".equalsIgnoreCase(action)) {// 充值
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", moduleInfo.name);
                    intent.putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url);
                    startActivity(intent);
                } else if ("balance".equalsIgnoreCase(action)) {// 查询余额
                    CallActivity.showBalance(context);
                } else if ("lottery".equalsIgnoreCase(action)) {// 幸运摇奖
                    startActivity(new Intent(context, LotteryActivity.class));
                } else if ("shoponline".equalsIgnoreCase(action)) {//商城
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", moduleInfo.name);
                    String client_shop_url = UserDataCache.getSingle().getUserInfo().app.client_shop_url;
                    // Prefers the app-wide shop URL and falls back to the module's own URL only
                    // when the app value is null or empty.
                    intent.putExtra("url", TextUtils.isEmpty(client_shop_url) ? moduleInfo.url : client_shop_url);
                    startActivity(intent);
                } else if ("hotcall".equalsIgnoreCase(action)) {// 热线电话
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL only pre-fills the dialer with the hotline number; the user
                    // still has to place the call.
                    Uri data = Uri.parse("tel:" + UserDataCache.getSingle().getUserInfo().app.hotcall);
                    intent.setData(data);
                    startActivity(intent);
                } else if ("brilliantrec".equalsIgnoreCase(action)) {//发现
                    startActivity(new Intent(context, FindMoreActivity.class));
                } else if ("adminlogin".equalsIgnoreCase(action)) {//商户登录
                    startActivity(new Intent(context, ManagerStoreLoginActivity.class));
                } else if ("cdr".equalsIgnoreCase(action)) {//通话记录
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Sign is the MD5 of "encodedUser,deviceUniqueSign,main manager key". The same
                    // unique sign and encoded user also appear in the URL path, followed by the
                    // app id.
                    String md5Encode = EncryptionUtil
                            .md5Encode(username + ","
                                    + GlobalData.getInstance().deviceData
                                    .getUniqueSign()
                                    + ","
                                    + GlobalData.getInstance().appInfoUtil
                                    .getMain_manager_key());
                    String url = HttpRequest.getSingle().getApiDomain() + "sync/cdr/k/" + GlobalData.getInstance().deviceData
                            .getUniqueSign() + "/username/" + username + "/aid/" +
                            GlobalData.getInstance().appInfoUtil.getAppId()
                            + "/sign/" + md5Encode;
                    intent.putExtra("title", moduleInfo.name);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("openvip".equalsIgnoreCase(action)) {// 开通
                    startActivity(new Intent(context, OpenMemberActivity.class));
                } else if ("friendrecommend".equalsIgnoreCase(action)) {// 好友推荐
                    Intent shareInt = new Intent(Intent.ACTION_SEND);
                    shareInt.setType("text/plain");
                    shareInt.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
                    shareInt.putExtra(Intent.EXTRA_TEXT,
                            UserDataCache.getSingle().getUserInfo().app.recommend_msg);
                    shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareInt, "推荐好友"));
                } else if ("feedescribe".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Unlike the "cdr" branch, this sign uses the app key in place of the main
                    // manager key, and the URL carries no app id.
                    String md5Encode = EncryptionUtil.md5Encode(username + ","
                            + GlobalData.getInstance().deviceData.getUniqueSign()
                            + ","
                            + GlobalData.getInstance().appInfoUtil
                            .getAppKey());

                    String url = HttpRequest.getSingle().getApiDomain() + "sm/index/k/" +
                            GlobalData.getInstance().deviceData.getUniqueSign() + "/u/" + username
                            + "/sign/" + md5Encode;

                    intent.putExtra("title", moduleInfo.name);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("feedback".equalsIgnoreCase(action)) {// 意见反馈
                    startActivity(new Intent(context, FeedBackActivity.class));
                } else if ("setwhere".equalsIgnoreCase(action)) {// 设置归属地
                    SettingsTabActivity.showUpdateAreaCode(context);
                } else if ("mzacctnear".equalsIgnoreCase(action)) {//周边商家
                    Intent intent = new Intent(context, BusinessListActivity.class);
                    intent.putExtra(BusinessListActivity.KEY_TYPE, "0");
                    startActivity(intent);
                } else if ("industryalliance".equalsIgnoreCase(action)) {//行业联盟
                    Intent intent = new Intent(context, BusinessListActivity.class);
                    intent.putExtra(BusinessListActivity.KEY_TYPE, "1");
                    intent.putExtra("title", "行业联盟");
                    startActivity(intent);
                } else if ("fanmaster".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(context, ManagerStoreLoginActivity.class);
                    intent.putExtra("from", "find");
                    startActivity(intent);
                }
            }
        });
        // The activity itself handles this click; see onClick.
        heterogeneousAlliance.setOnClickListener(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                if (i == 0) {
                    return;
                }
                // Product row i maps to productrec index i - 1. For example, tapping the first
                // product row gives i = 1 and opens productrec.get(0). The sign is the MD5 of
                // "productId,main manager key".
                Productrec productrec = UserDataCache.getSingle().getUserInfo().productrec.get(i - 1);
                String md5Encode = EncryptionUtil.md5Encode(productrec.id +
                        "," + AppInfoUtil.getInstance().getMain_manager_key());
                String url = GlobalData.getInstance().appInfoUtil.getHostUrl()
                        + "/sync/productdetails/pid/" + productrec.id + "/sign/" + md5Encode;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "商品详情");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the alliance image is routed here. It opens the business list with type "1" and, unlike
     * the grid's "industryalliance" entry, passes no title.
     */
    @Override
    public void onClick(View view) {
        if (view == heterogeneousAlliance) {
            Intent intent = new Intent(context, BusinessListActivity.class);
            intent.putExtra(BusinessListActivity.KEY_TYPE, "1");
            startActivity(intent);
        }
    }

    /**
     * Runs after initView, so the search box already exists. It shows the app name as text rather
     * than as a hint.
     */
    private void initData() {
        // 设置搜索框内容
        searchEdit.setText(UserDataCache.getSingle().getUserInfo().app.appname);
        // 初始化二维码控件
        ZbarManager.initContext(this);
    }

    /**
     * Rebuilds every data-driven widget from the current cache: banners, bulletin, module grid,
     * account-module table and product list. The table is cleared first so repeated calls from the
     * login broadcast do not append duplicate rows.
     */
    private void bindData() {
        // 设置广告栏
        List<String> image_uris = new ArrayList<String>();
        for (Banner banner : UserDataCache.getSingle().getUserInfo().banner) {
            image_uris.add(banner.ico);
        }
        // Banner click reads the banner list again at click time. The position therefore indexes
        // the list as it is then, which matches the images only while the cache has not been
        // replaced since this call.
        myViewPagerBanners.setImageResources(image_uris,
                new MyViewPagerBanners.PagerBannersListener() {
                    @Override
                    public void onImageClick(int position, View imageView) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "商家推荐");
                        intent.putExtra("url",
                                UserDataCache.getSingle().getUserInfo().banner.get(position).url);
                        startActivity(intent);
                    }
                });
        // 跑马灯
        textView.setText(UserDataCache.getSingle().getUserInfo().app.bulletin);
        // The marquee needs the window manager before scrolling starts, so init comes before
        // startScroll.
        textView.init(context.getWindowManager());
        textView.startScroll();
        // 设置图标组表格
        List<com.bralevo.data.bean.Module> bralevoModuleList = UserDataCache.getSingle().getUserInfo().module;
        SimpleGridViewAdapter gridViewAdapter = new SimpleGridViewAdapter(this,
                bralevoModuleList);
        myGridView.setAdapter(gridViewAdapter);

        // 设置表格
        tableLayout.removeAllViews();
        // Each item's click listener and contents come from this list by index inside
        // bindData(View, int).
        List<Acctmodule> acctmoduleList = UserDataCache.getSingle().getUserInfo().acctmodule;
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        TableRow tableRow = null;
        // Item 0 gets a row to itself spanning both columns. Each odd index opens a new row and
        // the following even index joins it. For example, 4 items give rows [0], [1, 2] and [3],
        // and the last row holds a single cell.
        for (int i = 0; i < acctmoduleList.size(); i++) {
            if (i == 0) {
                tableRow = new TableRow(this);
                tableRow.setLayoutParams(layoutParams);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.shop_recommend_item, null);
                TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 1;
                // Span 2 lets the lone first cell cover both columns of the rows below.
                layoutParams2.span = 2;
                layoutParams2.setMargins(1, 1, 1, 1);
                view.setLayoutParams(layoutParams2);
                bindData(view, i);
                tableRow.addView(view);
                tableLayout.addView(tableRow);
            } else {
                if (i % 2 > 0) {
                    tableRow = new TableRow(this);
                    tableRow.setLayoutParams(layoutParams);
                    addTableRow(tableRow, i);
                    tableLayout.addView(tableRow);
                } else {
                    // After index 0 the row reference is always set, so this guard never skips an
                    // item in practice.
                    if (tableRow != null) {
                        addTableRow(tableRow, i);
                    }
                }
            }
        }

        // 清单
        listViewAdapter = new ListViewAdapter(context, UserDataCache
                .getSingle().getUserInfo().productrec);
        // New adapters are created on every refresh rather than updating existing ones. The header
        // view added in initView stays in place.
        myListView.setAdapter(listViewAdapter);
    }

    /**
     * Carries one account module into its click handler. The type string decides the action: "1"
     * and "2" go through the member check, "3" to "5" open screens directly, and any other type
     * does nothing.
     */
    private class AcctmoduleOnClickListener implements View.OnClickListener {

        private Acctmodule acctmodule;

        AcctmoduleOnClickListener(Acctmodule acctmodule) {
            this.acctmodule = acctmodule;
        }

        @Override
        public void onClick(View v) {
            // Types "1" and "2" record which page to open in getClickPosition before the
            // asynchronous request. The callback then reads the field to choose the URL.
            if ("1".equals(acctmodule.type)) {
                getClickPosition = "1";
                requestCheckMember();
            } else if ("2".equals(acctmodule.type)) {
                getClickPosition = "2";
                requestCheckMember();
            } else if ("3".equals(acctmodule.type)) {
                Intent intent = new Intent(context, BusinessDynamicActivity.class);
                startActivity(intent);
            } else if ("4".equals(acctmodule.type)) {
                Intent intent = new Intent(context, ManagerStoreLoginActivity.class);
                intent.putExtra("from", "find");
                startActivity(intent);
            } else if ("5".equals(acctmodule.type)) {
                startActivity(new Intent(context, ReceiveCouponActivity.class));
            }
        }
    }

    /**
     * Adds one half-width cell to an existing row and fills it with the module at index i.
     */
    private void addTableRow(TableRow tableRow, int i) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.shop_recommend_item, null);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        // The one-pixel right and bottom margins leave thin gaps between cells.
        layoutParams.setMargins(0, 0, 1, 1);
        view.setLayoutParams(layoutParams);
        tableRow.addView(view, layoutParams);
        bindData(view, i);
    }

    /**
     * Fills one inflated cell with the account module at index i. The layout holds two alternative
     * designs: index 0 uses the large "one" variant with a fixed image size, and every other index
     * uses the "two" variant.
     */
    private void bindData(View view, int i) {
        Acctmodule acctmodule = UserDataCache.getSingle().getUserInfo().acctmodule.get(i);
        // one
        LinearLayout layoutOne = view.findViewById(R.id.layoutOne);
        TextView titleTextOne = view.findViewById(R.id.titleTextOne);
        ImageView imageOne = view.findViewById(R.id.imageOne);
        TextView describeTextOne = view.findViewById(R.id.describeTextOne);
        // two
        LinearLayout layoutTwo = view.findViewById(R.id.layoutTwo);
        TextView titleTextTwo = view.findViewById(R.id.titleTextTwo);
        ImageView imageTwo = view.findViewById(R.id.imageTwo);
        TextView describeTextTwo = view.findViewById(R.id.describeTextTwo);
        // data
        if (i == 0) {
            // Fixed 160x72 dp image in the wide first cell. Other cells keep the size their layout
            // gives them.
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(imageOne.getLayoutParams());
            linearParams.height = ScreenUtility.getInstance().dip2px(72);
            linearParams.width = ScreenUtility.getInstance().dip2px(160);
            imageOne.setLayoutParams(linearParams);
            bindColor(titleTextOne, acctmodule.type);
            titleTextOne.setText(acctmodule.title);
            ImageLoader.getInstance().displayImage(acctmodule.img, imageOne);
            describeTextOne.setText(acctmodule.keywords);
        } else {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.VISIBLE);
            bindColor(titleTextTwo, acctmodule.type);
            titleTextTwo.setText(acctmodule.title);
            ImageLoader.getInstance().displayImage(acctmodule.img, imageTwo);
            describeTextTwo.setText(acctmodule.keywords);
        }
        // event
        view.setOnClickListener(new AcctmoduleOnClickListener(acctmodule));
    }

    /**
     * Each of the types "1" to "5" gets its own fixed title color. Any other type leaves the color
     * the layout already set.
     */
    private void bindColor(TextView textView, String type) {
        if ("1".equals(type)) {
            textView.setTextColor(0xfffe525d);
        } else if ("2".equals(type)) {
            textView.setTextColor(0xffff6c00);
        } else if ("3".equals(type)) {
            textView.setTextColor(0xfff88092);
        } else if ("4".equals(type)) {
            textView.setTextColor(0xff6bbd00);
        } else if ("5".equals(type)) {
            textView.setTextColor(0xff1ec18e);
        }
    }

    /**
     * 清单适配器
     */
    public static class ListViewAdapter extends BaseAdapter<Productrec> {

        /**
         * Backed by the product recommendation list. The activity's list click handler indexes
         * that same list, offset by the header.
         */
        public ListViewAdapter(Context context, List<Productrec> list) {
            super(context, list);
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their views, and every field below is overwritten, so no stale
            // data carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_productrec_item, null);
            }

            ImageView imageView = ViewHolder.getViewID(convertView, R.id.imageView);
            TextView titleText = ViewHolder.getViewID(convertView, R.id.titleText);
            TextView decText = ViewHolder.getViewID(convertView, R.id.decText);
            TextView maxPriceText = ViewHolder.getViewID(convertView, R.id.maxPriceText);
            TextView oldPriceText = ViewHolder.getViewID(convertView, R.id.oldPriceText);
            // Strike-through is reapplied on each bind. Setting the flags also replaces any other
            // paint flags on that view with just these two.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView deductionPriceText = ViewHolder.getViewID(convertView, R.id.deductionPriceText);
            TextView locationText = ViewHolder.getViewID(convertView, R.id.locationText);

            // Image loading goes through GlideHelper here, while the table cells use ImageLoader.
            GlideHelper.INSTANCE.loadImage(context, imageView, list.get(position).product_thumb);
            titleText.setText(list.get(position).name);
            decText.setText(list.get(position).dec);
            maxPriceText.setText("¥" + list.get(position).max_price);
            oldPriceText.setText("¥" + list.get(position).old_price);
            // Only the exact string "0.00" shows the no-deduction text. Any other form of zero,
            // such as "0", is printed as a price.
            if ("0.00".equals(list.get(position).deduction_price)) {
                deductionPriceText.setText("¥ 无抵扣");
            } else {
                deductionPriceText.setText("¥" + list.get(position).deduction_price);
            }

            return convertView;
        }

    }

    /**
     * Banner cycling resumes here and pauses in onStop, so the pager does not run while the screen
     * is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        myViewPagerBanners.startImageCycle();
        // Badge is shown only when the unread count is one or more.
        if (PushMsg.getSingle().getUnread() < 1) {
            unReadImg.setVisibility(View.GONE);
        } else {
            unReadImg.setVisibility(View.VISIBLE);
        }

        // Runs on every return to this screen, not just the first.
        AdHelper.showAd(this);
    }

    /**
     * Back sends the user to the home screen instead of finishing, so the activity and its state
     * stay alive.
     */
    @Override
    public void onBackPressed() {
        // 返回桌面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Falls back to default back behaviour only when no activity can handle the home intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        myViewPagerBanners.pushImageCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of registerReceiver in onCreate.
        unregisterReceiver(updateBroadcastReceiver);
    }

    /**
     * Shared between the click listener and the async callback. "1" and "2" pick the page, and any
     * other value opens nothing on success. It is cleared only on success, so after a failure the
     * last value remains until the next tap overwrites it.
     */
    private String getClickPosition = "";

    /**
     * Posts the stored account name and password to the member-check endpoint. The result decides
     * whether the page chosen by getClickPosition opens.
     */
    private void requestCheckMember() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        // The response body is typed as String and only errcode and errmsg are used. The callback
        // runs later, so getClickPosition must already be set by the caller.
        HttpRequest.getSingle().post("need4/checkmember", map, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                // errcode 0 means the check passed. The URL is built from the string resources
                // home_url and appid plus the account name.
                if (result.errcode == 0) {
                    if ("1".equals(getClickPosition)) {
                        String url = getString(com.bralevo.push.R.string.home_url) + "need8/secretary/username/" + UserDataCache.getSingle().getAccount() + "/appid/" + getString(com.bralevo.push.R.string.appid);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("2".equals(getClickPosition)) {
                        String url = getString(com.bralevo.push.R.string.home_url) + "need8/greetingcard/username/" + UserDataCache.getSingle().getAccount() + "/appid/" + getString(com.bralevo.push.R.string.appid);
                        Log.i("data==", "===url===" + url);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    // Cleared after a successful check so a later callback cannot reuse the
                    // choice.
                    getClickPosition = "";
                } else {
                    // Any non-zero errcode just shows the server message and opens nothing.
                    Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
