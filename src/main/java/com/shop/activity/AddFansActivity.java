/*
 * Shows a paged list of people, each with a name and a mobile number, fetched from the server. The
 * list can be narrowed by an area picked through a province, city and district chain, by an
 * industry picked in a drop-down popup, and by a sort order toggled on the third tab. It can also
 * copy every listed entry into the device address book. Choosing a district, an industry or a tab
 * triggers refreshLayout.autoRefresh(); its listener clears dataList, resets pageIndex to 1 and
 * calls requestGetFans with the current filter fields, while load-more raises pageIndex and
 * appends the next page.
 */
package com.shop.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ScreenUtility;
import com.ntsshop.jushengzhuan.R;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shop.adapter.AddFansAdapter;
import com.shop.adapter.AreaPopAdapter;
import com.shop.bean.GetAddressBean;
import com.shop.bean.GetFansBean;
import com.shop.bean.GetIndustryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 添加粉丝界面
 */

public class AddFansActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout leftLayout;
    private TextView centerText;
    private String getTitle = "加粉大师"; //标题
    /**
     * Merchant id from the "id" intent extra; it stays empty when the extra is missing or empty,
     * and it is sent as business_id with every fans request.
     */
    private String getBusinessId = ""; //商户id

    private LinearLayout selectionLayout; //选择布局
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private LinearLayout layoutThree;
    private TextView textOne;
    private TextView textTwo;
    private TextView textThree;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AddFansAdapter adapter;
    private List<GetFansBean> dataList = new ArrayList<>();
    /**
     * 1-based page number sent with each fans request; it is reset to 1 on refresh, raised before
     * a load-more and lowered again when the server answers with a non-zero errcode.
     */
    private int pageIndex = 1;
    /**
     * Guards load-more: it is cleared when a page request starts and set again when any fans
     * response arrives, so repeated load-more callbacks in between do not advance pageIndex twice.
     */
    private boolean isLoadMore = true;
    /**
     * Next sort direction for the third tab: while true a click sends order type "2", otherwise
     * "1", and each click flips it.
     */
    private boolean isUp = true;
    private PopupWindow areaPopupWindow;
    private RecyclerView areaRecyclerView;
    private AreaPopAdapter areaPopAdapter; //行业适配器
    /**
     * Backs areaPopAdapter; requestGetIndustry refills this same list instance in place, so the
     * adapter shows the new items after notifyDataSetChanged.
     */
    private List<GetIndustryBean> areaDataList = new ArrayList<>(); //行业数据列表

    private TextView introduceText;

    private String getProvince = ""; //省
    private String getCity = ""; //市
    private String getArea = ""; //区
    /**
     * Set only when a district is picked in the last picker step; until then an empty string is
     * sent as areaid.
     */
    private String getAreaId = ""; //区域id
    private String getIndustryId = ""; //行业id
    /**
     * Starts at "1", so the first request uses that order until the third tab toggles it.
     */
    private String getOrderType = "1"; //排序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fans);

        // Order matters: initView binds the views before setListener and initData attach handlers,
        // the adapter, the popup and the refresh listener to them.
        initView();
        setListener();
        initData();
    }

    private void initView(){
        leftLayout = (LinearLayout) findView(R.id.left_layout);
        centerText = (TextView) findView(R.id.center_text);

        selectionLayout = (LinearLayout) findView(R.id.selectionLayout);
        layoutOne = (LinearLayout) findView(R.id.layoutOne);
        layoutTwo = (LinearLayout) findView(R.id.layoutTwo);
        layoutThree = (LinearLayout) findView(R.id.layoutThree);
        textOne = (TextView) findView(R.id.textOne);
        textTwo = (TextView) findView(R.id.textTwo);
        textThree = (TextView) findView(R.id.textThree);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView)findView(R.id.recyclerView);
        // A one-column grid, which gives a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        introduceText = (TextView) findView(R.id.introduceText);
    }

    private void setListener(){
        leftLayout.setOnClickListener(this);
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
        introduceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftLayout){
            this.finish();
        }
        if (v == layoutOne){
            // Starts the picker chain at province level (type "1", no parent id);
            // setSelectionLayoutShow then highlights the first tab and refreshes with the filters
            // set so far.
            requestGetAddress("1", "");
            setSelectionLayoutShow("0");
        }
        if (v == layoutTwo){
            // Industries are requested while the popup opens, and the popup list updates once the
            // response arrives.
            requestGetIndustry();
            setSelectionLayoutShow("1");
        }
        if (v == layoutThree){
            setSelectionLayoutShow("2");
            // Example: the first click sends "2" and sets isUp to false, and the second click
            // sends "1" and sets it back to true.
            if (isUp){
                getOrderType = "2";
            } else {
                getOrderType = "1";
            }
            isUp = !isUp;

            // Asks for a refresh after getOrderType has been updated; the refresh listener reads
            // the field when it runs.
            if (refreshLayout != null){
                refreshLayout.autoRefresh();
            }
        }
        if (v == introduceText){
            // Asks for read and write contacts permission; entries are written only when both are
            // granted.
            SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                    new CheckRequestPermissionsListener()
                    {
                        @Override
                        public void onAllPermissionOk(Permission[] allPermissions) {
                            if (dataList.size() > 0){
                                // A snapshot copy, so a refresh that clears or appends to dataList
                                // does not change what the threads write.
                                final List<GetFansBean> contacts = new ArrayList<>(dataList);
                                // Counts the inserts still pending; each thread decrements it
                                // after writing its contact. Example: with three entries it starts
                                // at 3, and only the thread that sees 0 posts the message.
                                final AtomicInteger left = new AtomicInteger(contacts.size());
                                for(int i=0;i<contacts.size();i++){
                                    // Copy of i that the anonymous Runnable can capture.
                                    int index = i;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on its own background thread, one per entry, so
                                            // the content provider inserts stay off the UI thread.
                                            addContact(context, contacts.get(index).name, contacts.get(index).mobile);

                                            if (left.decrementAndGet() == 0){
                                                // A Toast is not shown from the worker thread; the
                                                // message goes to mHandler, which was created on the
                                                // activity's thread, and it is delayed by one
                                                // second.
                                                mHandler.sendEmptyMessageDelayed(1, 1000); //这里只要添加一次就可以了，如果添加一个判断条件即可
                                            }
                                        }
                                    }).start();
                                }
                            }else {
                                Toast.makeText(context, "没有号码", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onPermissionDenied(Permission[] refusedPermissions) {
                            // Reports only the first refused permission.
                            Toast.makeText(context, refusedPermissions[0].toString()+" \n is refused you can not do next things", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    Toast.makeText(context, "联系人数据添加成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    private void initData(){
        centerText.setText(getTitle);

        //设置商户id
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
            getBusinessId = getIntent().getStringExtra("id");
        }

        // The adapter must exist before initRefresh, because the refresh listener calls
        // adapter.notifyDataSetChanged and the first autoRefresh starts there.
        setAdapter(); //适配器
        areaPopupWindow(); //行业选择弹窗
        initRefresh(); //设置刷新
    }

    /**
     * 设置选择为显示
     */
    private void setSelectionLayoutShow(String position){
        // "0", "1" and "2" match the three tabs; the chosen tab text takes the library main color
        // and the other two turn black.
        switch (position){
            case "0":
                textOne.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                textTwo.setTextColor(ContextCompat.getColor(context, R.color.black));
                textThree.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
            case "1":
                textOne.setTextColor(ContextCompat.getColor(context, R.color.black));
                textTwo.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                textThree.setTextColor(ContextCompat.getColor(context, R.color.black));

                // Only the industry tab opens the popup, anchored below the tab row; the isShowing
                // check keeps it from being shown twice.
                if (areaPopupWindow != null && !areaPopupWindow.isShowing()){
                    areaPopupWindow.showAsDropDown(selectionLayout);
                }

                break;
            case "2":
                textOne.setTextColor(ContextCompat.getColor(context, R.color.black));
                textTwo.setTextColor(ContextCompat.getColor(context, R.color.black));
                textThree.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                break;
        }

        // Each tab click refreshes the list with whatever filters are set at that moment.
        if (refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter(){
        adapter = new AddFansAdapter(dataList);
        recyclerView.setAdapter(adapter);

        // Item clicks are accepted but do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 设置刷新
     */
    private void initRefresh(){
        //首次进入自动刷新数据
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true); // 设置加载更多

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the shown items before page 1 is requested, because requestGetFans
                // appends responses instead of replacing them.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1; //初始化为1，默认显示第一页数据
                requestGetFans(getAreaId, getIndustryId, getOrderType, getBusinessId);
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // While a page is still in flight this request is skipped; the load-more indicator
                // is finished when the pending response arrives.
                if (isLoadMore){
                    pageIndex ++;
                    isLoadMore = false;
                    requestGetFans(getAreaId, getIndustryId, getOrderType, getBusinessId);
                }

            }
        });
    }

    /**
     * 行业选择弹窗
     */
    private void areaPopupWindow(){
        // Full screen width, with a height that wraps the industry list.
        areaPopupWindow = new PopupWindow(ScreenUtility.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        areaPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Being focusable with a background drawable set lets the popup close on an outside touch
        // or a back press.
        areaPopupWindow.setFocusable(true);                     //设置PopupWindow可获得焦点
        areaPopupWindow.setBackgroundDrawable(new ColorDrawable());  //设置背景
        areaPopupWindow.setOnDismissListener(new poponDismissListener());

        View view = View.inflate(this, R.layout.layout_popup_window_area, null);
        areaRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        areaRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        areaPopAdapter = new AreaPopAdapter(areaDataList);
        areaRecyclerView.setAdapter(areaPopAdapter);

        areaPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes areaDataList, the same list the adapter shows; the refresh
                // started below sends the chosen industry id.
                getIndustryId = areaDataList.get(position).id;
                areaPopupWindow.dismiss();

                //刷新粉丝数据
                if (refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
            }
        });

        areaPopupWindow.setContentView(view);
    }

    /**
     * 获取地址信息
     */
    private void requestGetAddress(final String type, String aid){
        // The account and password from UserDataCache are sent as form fields with each request in
        // this class.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("type", type);
        map.put("aid", aid);
        // type is the level, "1" province, "2" city and "3" district; aid is the parent area id,
        // empty for provinces.
        HttpRequest.getSingle().post("need4/getaddress", map, GetAddressBean.class, new HttpCallBackListener<List<GetAddressBean>>() {
            @Override
            public void onBack(HttpResult<List<GetAddressBean>> result) {
                if (result.errcode == 0){
                    // An empty list or a non-zero errcode shows no picker, so the chain stops at
                    // that level.
                    if (result.data.size() > 0){
                        String title = "";
                        if ("1".equals(type)){
                            title = "省份选择";
                        }else if ("2".equals(type)){
                            title = "城市选择";
                        }else if ("3".equals(type)){
                            title = "区域选择";
                        }
                        // The pick made in this picker decides the next request; see
                        // initOptionPicker.
                        initOptionPicker(title, type,result.data);  //显示地区

                    }
                }
            }
        });
    }

    /**
     * 显示选择器
     */
    private void initOptionPicker(String title, final String type, final List<GetAddressBean> list){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Each pick feeds the next level: a province's area_id fetches its cities, and a
                // city's area_id fetches its districts. A district pick ends the chain by storing
                // its id as the filter and refreshing. Only options1 is read because a
                // single-column list is set.
                switch (type){
                    case "1":
                        getProvince = list.get(options1).getPickerViewText();

                        requestGetAddress("2", list.get(options1).area_id);
                        break;
                    case "2":
                        getCity = list.get(options1).getPickerViewText();

                        requestGetAddress("3", list.get(options1).area_id);
                        break;
                    case "3":
                        getArea = list.get(options1).getPickerViewText();
                        getAreaId = list.get(options1).area_id; //数据县的最后一级，这里显示区的时候，就是区的id

                        if (refreshLayout != null){
                            refreshLayout.autoRefresh();
                        }
                        break;
                }
            }
        })

                .setTitleText(title)
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0xFFFFFF)
                .build();

        // A single-level picker; each item supplies its shown text through getPickerViewText.
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * 获取行业信息
     */
    private void requestGetIndustry(){
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need4/getindustry", map, GetIndustryBean.class, new HttpCallBackListener<List<GetIndustryBean>>() {
            @Override
            public void onBack(HttpResult<List<GetIndustryBean>> result) {
                // The industry list is replaced only on success with at least one item; otherwise
                // the popup keeps its previous items.
                if (result.errcode == 0){
                    if (result.data.size() > 0){
                        areaDataList.clear();
                        areaDataList.addAll(result.data);
                        areaPopAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取粉丝信息
     */
    private void requestGetFans(String aid, String indid, String order_type, String business_id){
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("areaid", aid);
        map.put("industryid", indid);
        map.put("order_type", order_type);
        // pageIndex is read when the request is built, so it already includes the load-more
        // increment.
        map.put("page", String.valueOf(pageIndex));
        map.put("pagesize", "10"); //默认显示10条数据
        map.put("business_id", business_id); //商户
        HttpRequest.getSingle().post("need4/getfans", map, GetFansBean.class, new HttpCallBackListener<List<GetFansBean>>() {
            @Override
            public void onBack(HttpResult<List<GetFansBean>> result) {
                // Both indicators are finished and isLoadMore is reset for every response, success
                // or error, so the list can be refreshed or paged again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isLoadMore = true;

                if (result.errcode == 0){
                    if (result.data.size() > 0){
                        // Appends the page; a refresh shows only fresh data because onRefresh
                        // cleared dataList first.
                        dataList.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the load-more increment, so the next load-more asks for the same page
                    // again.
                    pageIndex--;
                }
            }
        });
    }

    /**
     * 添加联系人到通讯录中
     *
     * @param context 上下文
     * @param name 联系人姓名
     * @param mobile 联系人电话
     */
    private void addContact(Context context, String name, String mobile){
        // Three inserts linked by one raw contact id: an empty raw contact row first, then a name
        // row and a mobile-number row that both point to it.
        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI,
                values);
        // parseId reads the numeric id at the end of the returned URI; the two data rows below
        // need it.
        long rawContactId = ContentUris.parseId(rawContactUri);

        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        // The whole name string goes into the given-name column.
        values.put(StructuredName.GIVEN_NAME, name);
        context.getContentResolver().insert(
                android.provider.ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, mobile);
        // TYPE_MOBILE marks the number as a mobile number.
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        context.getContentResolver().insert(
                android.provider.ContactsContract.Data.CONTENT_URI, values);

        values.clear();
    }

    /**
     * Attached to the industry popup; dismissing the popup takes no further action.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
        }
    }
}
