/*
 * Shows a paged list of enterprise entries from "need4/getenterprise", filtered by the area id,
 * industry id and order type held in fields. Three tabs drive the filters. The area tab runs a
 * chain of picker dialogs (province, then city, then district), each filled from
 * "need4/getaddress". The industry tab opens a popup list filled from "need4/getindustry", and the
 * sort tab toggles the order type. Filter changes call refreshLayout.autoRefresh(), whose listener
 * clears the list, resets the page to 1 and requests again, while load-more requests the next
 * page. Tapping the intro text, once contacts permissions are granted, writes the loaded entries
 * into the device contacts on worker threads.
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
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.shop.adapter.AreaPopAdapter;
import com.shop.adapter.EnterpriseListAdapter;
import com.shop.bean.GetAddressBean;
import com.shop.bean.GetEenterpriseBean;
import com.shop.bean.GetIndustryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * onCreate runs initView, setListener and initData in that order; the later two dereference the
 * views the first one finds, so the order cannot change.
 */
public class EnterpriseListActivity extends BaseActivity implements View.OnClickListener {

    //左侧功能按钮布局
    private LinearLayout leftLayout;
    //中间文本
    private TextView centerText;

    //选择布局
    private LinearLayout selectionLayout;
    //地区布局
    private LinearLayout layoutOne;
    //行业布局
    private LinearLayout layoutTwo;
    //排序布局
    private LinearLayout layoutThree;
    /**
     * Labels of the area, industry and sort tabs; setSelectionLayoutShow colours the chosen one
     * main_color and the other two black.
     */
    private TextView textOne;
    private TextView textTwo;
    private TextView textThree;


    //是否加载更多数据
    private boolean isLoadMore = true;
    //上拉加载控件
    private SmartRefreshLayout refreshLayout;
    //recyclerView
    private RecyclerView recyclerView;
    //简介
    private TextView introduceText;

    /**
     * Text put into the title bar by initData.
     */
    private String getTitle = "千万资源";

    /**
     * The same list instance is handed to EnterpriseListAdapter, so adding or clearing here plus
     * notifyDataSetChanged updates the screen; it is also the source the contacts export copies
     * from.
     */
    private List<GetEenterpriseBean> dataList = new ArrayList<GetEenterpriseBean>();
    // 当前页
    private int pageIndex = 1;



    /**
     * Sort direction flag; it starts true, so the first sort tap sends order type "2" and the next
     * one "1".
     */
    private boolean isUp = true;

    //行业集合
    private List<GetIndustryBean> areaDataList = new ArrayList<GetIndustryBean>();
    //获取的省
    private String getProvince = "";
    //获取的市
    private String getCity = "";
    //获取的区
    private String getArea = "";
    //获取的区代码
    private String getAreaId = "";
    //获取的行业id
    private String getIndustryId = "";
    //排序类型，点击时在1和2之间切换
    private String getOrderType = "1";

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * show a Toast for messages posted by the contact-writing worker threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is the one the last finishing contact thread posts.
            if (msg.what == 1) {
                Toast.makeText(context, "联系人数据添加成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_list);

        initView();
        setListener();
        initData();

    }

    private void initView() {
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
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // A one-column grid, which lays the items out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        introduceText=(TextView)findView(R.id.introduceText);
    }

    private void setListener() {
        leftLayout.setOnClickListener(this);
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
        introduceText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Back button of the title bar closes the screen.
        if (view == leftLayout) {
            finish();
        }

        // Asks for top-level areas (type "1", empty parent code); the picker only appears later,
        // when a non-empty response arrives.
        if (view == layoutOne) {
            requestGetAddress("1", "");
            setSelectionLayoutShow("0");
        }

        // The popup is shown at once by setSelectionLayoutShow("1"); its items are replaced when
        // the industry response comes back.
        if (view == layoutTwo) {
            requestGetIndustry();
            setSelectionLayoutShow("1");
        }

        if (view == layoutThree) {
            setSelectionLayoutShow("2");

            // Trace: isUp true gives "2" and flips to false, the next tap gives "1" and flips back
            // to true.
            if (isUp) {
                getOrderType = "2";
            } else {
                getOrderType = "1";
            }
            isUp = !isUp;
            if (refreshLayout != null) {
                // The refresh listener reloads page 1 with the new order type.
                refreshLayout.autoRefresh();
            }
        }

        if (view == introduceText) {
            // Both READ_CONTACTS and WRITE_CONTACTS must be granted before anything is written.
            SoulPermission.getInstance().checkAndRequestPermissions(
                    Permissions.build(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                    , new CheckRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionOk(Permission[] allPermissions) {
                            //有数据则逐条写入通讯录，没有则提示
                            if (dataList.size() > 0) {
                                // Snapshot copy, so the threads read a fixed list even if a
                                // refresh clears dataList while they run.
                                final List<GetEenterpriseBean> contacts = new ArrayList<>(dataList);
                                // Starts at the entry count; each thread decrements it once after
                                // its own inserts.
                                final AtomicInteger left = new AtomicInteger(contacts.size());
                                for (int i = 0; i < contacts.size(); i++) {
                                    // Copied into a final local because the anonymous Runnable can
                                    // only capture effectively final values.
                                    final int finalI = i;
                                    // One thread per entry, so with 30 loaded entries 30 threads
                                    // insert in parallel.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            addContact(context, contacts.get(finalI).name, contacts.get(finalI).mobile);

                                            // Only the thread that finishes last posts message 1,
                                            // 1000 ms after its own inserts. The other threads
                                            // post nothing.
                                            if (left.decrementAndGet() == 0) {
                                                mHandler.sendEmptyMessageDelayed(1, 1000);
                                            }
                                        }
                                    }).start();
                                }
                            } else {
                                // Nothing is loaded yet, so there is nothing to export.
                                Toast.makeText(context, "没有号码", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onPermissionDenied(Permission[] refusedPermissions) {
                            // Only the first refused permission is named in the message.
                            Toast.makeText(context, refusedPermissions[0].toString() + " \n" +
                                    " is refused you can not do next things", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * setSelectionLayoutShow highlights the area tab and asks refreshLayout for a refresh; the
     * adapter is attached first, and the refresh listener that performs the request is set
     * afterwards by initRefresh.
     */
    private void initData() {
        centerText.setText(getTitle);
        setSelectionLayoutShow("0");
        setAdapter();

        areaPopupWindow();
        initRefresh();

    }

    /**
     * types "0", "1" and "2" map to the area, industry and sort tabs. Any other value changes no
     * colour but still reaches the refresh at the end.
     */
    private void setSelectionLayoutShow(String types) {
        switch (types) {
            case "0":
                textOne.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                textTwo.setTextColor(ContextCompat.getColor(context, R.color.black));
                textThree.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;

            case "1":
                textOne.setTextColor(ContextCompat.getColor(context, R.color.black));
                textTwo.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                textThree.setTextColor(ContextCompat.getColor(context, R.color.black));

                // The industry popup is only shown when it exists and is not already open, and it
                // hangs under the tab bar.
                if (areaPopupWindow != null && !areaPopupWindow.isShowing()) {
                    areaPopupWindow.showAsDropDown(selectionLayout);
                }
                break;

            case "2":
                textOne.setTextColor(ContextCompat.getColor(context, R.color.black));
                textTwo.setTextColor(ContextCompat.getColor(context, R.color.black));
                textThree.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                break;
        }

        // Every call, including plain tab taps, ends in a refresh with the current filters.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


    private EnterpriseListAdapter adapter;

    /**
     * The adapter wraps dataList itself, not a copy, which is what the refresh and response code
     * rely on.
     */
    private void setAdapter() {
        adapter = new EnterpriseListAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void initRefresh() {
        // Pull-up loading is switched on here; the refresh and load-more listeners both end in
        // requestGetEenterprise with the same three filter fields.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The old rows are cleared and the adapter told before the request, so page 1
                // replaces them instead of being appended after them.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                requestGetEenterprise(getAreaId, getIndustryId, getOrderType);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Trace: pageIndex 1 becomes 2 and page=2 is requested; further pulls are ignored
                // until the response sets isLoadMore back to true.
                if (isLoadMore) {
                    pageIndex++;
                    isLoadMore = false;
                    requestGetEenterprise(getAreaId, getIndustryId, getOrderType);
                }
            }
        });
    }


    //申明一个popupWindow弹框
    private PopupWindow areaPopupWindow;
    private AreaPopAdapter areaPopAdapter;
    private RecyclerView areaRecyclerView;

    /**
     * Builds the industry popup once: as wide as the screen, as tall as its content, focusable,
     * with a ColorDrawable background.
     */
    private void areaPopupWindow() {
        areaPopupWindow = new PopupWindow(ScreenUtility.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        areaPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        areaPopupWindow.setFocusable(true);
        areaPopupWindow.setBackgroundDrawable(new ColorDrawable());
        areaPopupWindow.setOnDismissListener(new poponDismissListener());
        View view = View.inflate(this, R.layout.layout_popup_window_area, null);

        areaRecyclerView = view.findViewById(R.id.recycler_view);
        areaRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // areaDataList is shared with AreaPopAdapter; requestGetIndustry refills it in place.
        areaPopAdapter = new AreaPopAdapter(areaDataList);
        areaRecyclerView.setAdapter(areaPopAdapter);

        areaPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the industry id changes here; the area id from the pickers stays, so both
                // filters apply together.
                getIndustryId = areaDataList.get(position).id;
                areaPopupWindow.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        });

        areaPopupWindow.setContentView(view);
    }

    //添加popWindow关闭事件
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

        }
    }


    /**
     * 获取地域接口 need4/getaddress
     * type 1=获取省 2=获取市 3=获取县区 aid 上级代码
     * {
     * "username": "用户名",
     * "password": "密码",
     * "type": 1,
     * "aid": "上级代码"
     * }
     */
    private void requestGetAddress(final String type, String aid) {
        // Credentials come from UserDataCache on every call, along with the level and the parent
        // area code.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("type", type);
        map.put("aid", aid);

        HttpRequest.getSingle().post("need4/getaddress", map, GetAddressBean.class, new HttpCallBackListener<List<GetAddressBean>>() {
            @Override
            public void onBack(HttpResult<List<GetAddressBean>> result) {
                // The picker opens only when errcode is 0 and the list is non-empty; otherwise the
                // tap has no visible effect.
                if (result.errcode == 0) {
                    if (result.data.size() > 0) {
                        String title = "";
                        // Dialog title follows the level: "1" province, "2" city, "3" district.
                        if ("1".equals(type)) {
                            title = "省份选择";
                        } else if ("2".equals(type)) {
                            title = "城市选择";
                        } else if ("3".equals(type)) {
                            title = "区域选择";
                        }
                        initOptionPicker(title, type, result.data);
                    }
                }
            }
        });
    }

    /**
     * 弹出地址选择框
     * types 1=省，2=市，3=县区
     */
    private void initOptionPicker(String title, final String types, final List<GetAddressBean> list) {//条件选择器初始化

        // The builder sets the look of the dialog; the selection callback below decides what
        // happens next.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only options1 is read because setPicker receives a single list, giving one
                // wheel. Levels 1 and 2 store the chosen name and request the next level with its
                // area_id. Level 3 also stores area_id in getAreaId, the only area value sent with
                // the enterprise request, and refreshes. Trace: province pick gives type "2", city
                // pick gives type "3", district pick triggers the reload.
                switch (types) {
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
                        getAreaId = list.get(options1).area_id;

                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                        break;
                }

            }
        })

                .setTitleText(title)
                .setContentTextSize(20)//设置滚动文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x00FFFFFF)
                .build();

        // One list gives a single-column picker.
        pvOptions.setPicker(list);//条件选择器
        pvOptions.show();
    }

    /**
     * 获取行业接口 need4/getindustry
     * 只提交基础参数
     */
    private void requestGetIndustry() {
        // Only the two credential fields are sent.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());

        HttpRequest.getSingle().post("need4/getindustry", map, GetIndustryBean.class, new HttpCallBackListener<List<GetIndustryBean>>() {

            @Override
            public void onBack(HttpResult<List<GetIndustryBean>> result) {
                // The old items are kept unless the call succeeds with at least one industry.
                if (result.errcode == 0) {
                    if (result.data.size() > 0) {
                        areaDataList.clear();
                        areaDataList.addAll(result.data);
                        areaPopAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * 获取企业联系人接口 need4/getenterprise
     * 参数
     * <p>
     * {
     * "username": "用户名",
     * "password": "密码",
     * "areaid": "地区编码(根据地域接口获取的返回值)【不填表示不搜索】",
     * "industryid": "行业编码(根据行业接口获取的返回值)【不填表示不搜索】",
     * "order_type": 1,
     * "page": 1,
     * "pagesize": 10
     * }
     */
    private void requestGetEenterprise(String areaid, String industryid, String orderType) {
        // Page number comes from pageIndex, with ten rows per page; for example, pageIndex 3 asks
        // for page=3.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("areaid", areaid);
        map.put("industryid", industryid);
        map.put("order_type", orderType);
        map.put("page", String.valueOf(pageIndex));
        map.put("pagesize", "10");

        HttpRequest.getSingle().post("need4/getenterprise", map, GetEenterpriseBean.class, new HttpCallBackListener<List<GetEenterpriseBean>>() {
            @Override
            public void onBack(HttpResult<List<GetEenterpriseBean>> result) {
                // Both indicators stop and the load-more gate reopens before errcode is checked,
                // so a failed response neither leaves a spinner running nor blocks later pulls.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isLoadMore = true;
                if (result.errcode == 0) {
                    if (result.data.size() > 0) {
                        // Rows are appended; after a refresh the list was emptied first, so page 1
                        // becomes the whole list.
                        dataList.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * Runs on a worker thread and makes three inserts. The first adds an empty raw contact to get
     * its id. The second adds a name data row and the third a phone data row, both tied to that
     * id.
     */
    private void addContact(Context context, String name, String phone) {


        android.content.ContentValues contentValues = new android.content.ContentValues();

        Uri contactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contentValues);
        // parseId reads the numeric id at the end of the URI the insert returned.
        long rawContactId = ContentUris.parseId(contactUri);

        // Cleared so the data row below carries only its own keys.
        contentValues.clear();

        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        // MIMETYPE tells the provider what kind of data row this is. The name is stored as
        // the given name only.
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);

        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);
        // Cleared again so the phone row does not carry the name column.
        contentValues.clear();

        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        // The number is stored as a mobile number.
        contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);
        contentValues.clear();

    }

}
