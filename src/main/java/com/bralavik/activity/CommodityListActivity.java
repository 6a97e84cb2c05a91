/*
 * Shows a paged, sortable product grid loaded from the api/items endpoint. Results are filtered by
 * keywords, tag and category id, taken from the launching Intent or typed into the search box.
 * Search, the four sort headers and pull-to-refresh all go through the refresh view, whose
 * onRefresh resets pageIndex to 1 and calls requestData; the Sort view's callback calls
 * requestData directly. requestData sends the shared request state held in the get* fields.
 * Responses replace or extend itemsList and notify the grid adapter, and load-more is enabled only
 * after a page with a non-null item list arrives. Tapping a product opens CommodityDetailActivity
 * with its item_id.
 */
package com.bralavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bumptech.glide.Glide;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.refreshview.XRefreshView;
import com.bralevo.solbevel.common.Sort;
import com.ntsshop.jushengzhuan.R;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.utils.CommodityImageHelper;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类-商品列表
 */
public class CommodityListActivity extends BaseActivity implements View.OnClickListener {
    private View title_layout;
    private LinearLayout left_layout, search_back;
    private TextView center_text, tvSearch;
    private EditText search_input;
    private LinearLayout search_layout;
    private LinearLayout one_layout, two_layout, three_layout, four_layout;
    private TextView one_text, two_text, three_text, four_text;
    private ImageView one_image, two_image, three_image, four_image;
    private MyGridView itemsView;

    /**
     * These fields hold request state and are not getters. Each filter and sort value starts as an
     * empty string, so requestData always has a value for every parameter. initData overwrites
     * keywords, tag, cid and from only when the Intent extra is non-empty.
     */
    private String getTitle = "", getKeyWords = "", getSortField = "", getSortDirection = "", getTag = "", getCid = "", getFrom = "";
    /**
     * Each flag holds the direction of the next tap on its header: true means the next tap sorts
     * ascending. The first header starts false, so its first tap sends desc; the other three start
     * true, so their first tap sends asc.
     */
    private boolean isOneUp = false, isTwoUp = true, isThreeUp = true, isFourUp = true;
    private XRefreshView xRefreshView;
    private List<ItemBean> itemsList = new ArrayList<>();
    private CommonAdapter<ItemBean> itemsAdapter;
    /**
     * This is the page sent to the server. Load-more increments it; every other path resets it to
     * 1 before requesting.
     */
    private int pageIndex = 1;//当前页
    private Sort sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView must fill the view fields before setListener attaches
        // listeners to them, and initData builds the adapter and refresh listener that the first
        // request relies on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        title_layout = findView(R.id.commodity_list_title_layout);
        left_layout = (LinearLayout) findView(R.id.left_layout);
        center_text = (TextView) findView(R.id.center_text);

        tvSearch = (TextView) findView(R.id.tv_search);
        // Tapping the search text and pressing the keyboard's search action both end in doSearch.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });
        search_layout = (LinearLayout) findView(R.id.commodity_list_search_layout);
        search_back = (LinearLayout) findView(R.id.commodity_list_search_back);
        search_input = (EditText) findView(R.id.commodity_list_search_input);
        xRefreshView = (XRefreshView) findView(R.id.commodity_list_refresh);
        one_layout = (LinearLayout) findView(R.id.commodity_list_screen_one_layout);
        two_layout = (LinearLayout) findView(R.id.commodity_list_screen_two_layout);
        three_layout = (LinearLayout) findView(R.id.commodity_list_screen_three_layout);
        four_layout = (LinearLayout) findView(R.id.commodity_list_screen_four_layout);
        one_text = (TextView) findView(R.id.commodity_list_screen_one_text);
        two_text = (TextView) findView(R.id.commodity_list_screen_two_text);
        three_text = (TextView) findView(R.id.commodity_list_screen_three_text);
        four_text = (TextView) findView(R.id.commodity_list_screen_four_text);
        one_image = (ImageView) findView(R.id.commodity_list_screen_one_image);
        two_image = (ImageView) findView(R.id.commodity_list_screen_two_image);
        three_image = (ImageView) findView(R.id.commodity_list_screen_three_image);
        four_image = (ImageView) findView(R.id.commodity_list_screen_four_image);
        itemsView = (MyGridView) findView(R.id.commodity_list_items);
    }

    private void setListener() {
        left_layout.setOnClickListener(this);
        search_back.setOnClickListener(this);
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false, so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /*搜索栏的搜索*/
    private void doSearch() {
        InputMethodManager imm = (InputMethodManager) search_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the input is checked, so it is dismissed even when the
        // input is empty.
        imm.hideSoftInputFromWindow(search_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Empty input only shows a toast and keeps the previous keyword. Otherwise the new keyword
        // replaces the old one, the current sort choice is kept, and the refresh reloads from page
        // 1.
        if (TextUtils.isEmpty(search_input.getText())) {
            ToastHelper.INSTANCE.shortToast(context, "请输入关键词搜索");
        } else {
            getKeyWords = search_input.getText().toString();
            if (null != xRefreshView)
                xRefreshView.startRefresh();
        }
    }

    private void initData() {
        // The title is read without a check, so a missing extra leaves it null. The other extras
        // keep their empty default unless the Intent carries a non-empty value.
        getTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keywords"))) {
            getKeyWords = getIntent().getStringExtra("keywords");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
            getTag = getIntent().getStringExtra("tag");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cid"))) {
            getCid = getIntent().getStringExtra("cid");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            getFrom = getIntent().getStringExtra("from");
        }
        center_text.setText(getTitle);
        sort = (Sort) findView(R.id.sort);
        // The Sort view reports its own field and direction, which replace the header-based sort.
        // Page 1 is then loaded by calling requestData directly rather than through the refresh
        // view.
        sort.setLis(new Sort.Callback() {
            @Override
            public void onCall(String sortField, String sortDirection) {
                getSortField = sortField;
                getSortDirection = sortDirection;
                pageIndex = 1;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid);
            }
        });
        // The adapter must exist before initRefresh runs, because a response from the refresh
        // fills itemsList and then notifies itemsAdapter.
        initItemsAdapter();
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        // Both back buttons finish the activity. The later checks still run but cannot match the
        // same view.
        if (v == left_layout || v == search_back) {
            finish();
        }
        if (v == one_layout) {
            // The first header sends an empty sort_field and toggles direction without changing
            // any arrow image. Because isOneUp starts false, its taps send desc, asc, desc and so
            // on.
            getSortField = "";
            if (isOneUp) {
                getSortDirection = "asc";
                isOneUp = false;
            } else {
                getSortDirection = "desc";
                isOneUp = true;
            }
            // The chosen header is drawn in the main colour and the other three in grey; each
            // header branch repeats this pattern.
            one_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            // The request goes through the refresh view, so onRefresh resets pageIndex to 1 before
            // requesting.
            if (null != xRefreshView)
                xRefreshView.startRefresh();
        }
        if (v == two_layout) {
            // This is the price toggle. Because isTwoUp starts true, the first tap sends asc and
            // shows icon_down, and the second tap sends desc and shows icon_up.
            getSortField = "price";
            if (isTwoUp) {
                getSortDirection = "asc";
                isTwoUp = false;
                two_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "desc";
                isTwoUp = true;
                two_image.setImageResource(R.mipmap.icon_up);
            }
            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            if (null != xRefreshView)
                xRefreshView.startRefresh();
        }
        if (v == three_layout) {
            // Same toggle as price, on the discount field.
            getSortField = "discount";
            if (isThreeUp) {
                getSortDirection = "asc";
                isThreeUp = false;
                three_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "desc";
                isThreeUp = true;
                three_image.setImageResource(R.mipmap.icon_up);
            }
            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            if (null != xRefreshView)
                xRefreshView.startRefresh();
        }
        if (v == four_layout) {
            // Same toggle as price, on the sales field.
            getSortField = "sales";
            if (isFourUp) {
                getSortDirection = "asc";
                isFourUp = false;
                four_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "desc";
                isFourUp = true;
                four_image.setImageResource(R.mipmap.icon_up);
            }
            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            if (null != xRefreshView)
                xRefreshView.startRefresh();
        }
    }

    /*下拉刷新*/
    private void initRefresh() {
        // Load-more starts disabled and is switched on only by a response whose item list is
        // non-null. Auto-refresh is enabled, and onCreate makes no request of its own.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response clear itemsList before adding the new
                // items.
                pageIndex = 1;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // This requests the next page with the same filters and sort. The response is
                // appended because pageIndex is no longer 1.
                pageIndex++;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid);
            }
        });
    }


    private void initItemsAdapter() {
        // The adapter is built over itemsList, which requestData clears and fills before calling
        // notifyDataSetChanged. Rows are bound in the overload that takes a position; the
        // two-argument overload is empty.
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, R.layout.item_commodity_grid, true) {
            @Override
            public void convert(ViewHolder holder, ItemBean t, final int position) {
                super.convert(holder, t, position);
                ImageView commodityImage = (ImageView) holder.getView(R.id.commodityImage);
                Glide.with(CommodityListActivity.this.context).load(t.getMaster_image()).into(commodityImage);//设置商品图片
                TextView commodityTitle = (TextView) holder.getView(R.id.commodityTitle);//标题
                // CommodityImageHelper builds the title text from the item's item_type and its
                // title.
                commodityTitle.setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(CommodityListActivity.this.context, t.getItem_type(), t.getTitle()));
                // The row shows the coupon amount as a deduction in yuan, the old price with a
                // yuan sign, and the sales count as the number of buyers.
                holder.setText(R.id.commodityCouponsPrice, "可抵扣" + t.getCoupon_price() + "元");

                holder.setText(R.id.commodityPriceText, "¥" + t.getOld_price());
                holder.setText(R.id.commoditySaleNumber, t.getSales() + "人已买");
            }

            @Override
            public void convert(ViewHolder helper, ItemBean item) {

            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                // Grid position i is used as an index into itemsList, the list the adapter was
                // built over.
                intent.putExtra("item_id", itemsList.get(i).getItem_id());
                startActivity(intent);
            }
        });
    }


    /**
     * Sends one page request. Filters and sort come in as arguments, but the page comes from the
     * pageIndex field, so callers set pageIndex first. pagesize is sent as the int 10, while page
     * is sent as a string.
     */
    private void requestData(String q, String tag, String sort_field, String sort_direction, String cid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("q", q);//搜索关键词
        params.put("sort_field", sort_field);//排序字段
        params.put("sort_direction", sort_direction);//排序方向
        params.put("cid", cid);//宝贝分类
        params.put("pagesize", 10);//每页条数
        params.put("page", String.valueOf(pageIndex));//当前页
        params.put("tag", tag);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5)
                , BaseApplication.appContext.getString(R.string.tk_url) + "api/items", params, CommodityListActivity.this, ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel response) {
                        // The refresh indicator is stopped before any check, so it also stops on
                        // failures and error codes.
                        xRefreshView.completeRefresh();
                        if (response instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) response;
                            // Only a response with what equal to 1 and errcode 200 updates the
                            // list. Any other errcode shows the server's msg as a toast. Any other
                            // what value, or a response that is not an HttpResultNew, is ignored.
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (null != hrn.getData()) {
                                        ItemsBean itemsBean = (ItemsBean) hrn.getData();
                                        // Page 1 replaces the list and later pages append to it.
                                        // For example, a refresh sets pageIndex to 1 and the
                                        // returned items replace the old ones; load-more then
                                        // makes it 2 and the next items are added after them.
                                        if (pageIndex == 1) {
                                            itemsList.clear();
                                        }
                                        // A null item list disables load-more. A non-null list,
                                        // even an empty one, enables it again.
                                        if (null != itemsBean.getItem()) {
                                            itemsList.addAll(itemsBean.getItem());
                                            xRefreshView.setPullLoadEnable(true);
                                        } else {
                                            xRefreshView.setPullLoadEnable(false);
                                        }
                                        itemsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    String msg = hrn.getMsg();
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * 全角转半角
     */
    public String toDBC(String input) {
        // Converts full-width characters to half-width. The ideographic space U+3000 becomes a
        // plain space, and U+FF01 to U+FF5E shift down by 65248 to ASCII 0x21 to 0x7E; for
        // example, full-width A, U+FF21 (65313), becomes 65, 'A'. All other characters are left
        // unchanged, and input must not be null.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }
}
