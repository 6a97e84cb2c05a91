/*
 * Lists business entries in a ListView that can be refreshed by swiping. The type and classid
 * arguments set by newInstance are posted to need2/MzacctList, together with the cached account
 * and password. On errcode 0, the returned BusinessInfo list is shown through a fresh
 * ListViewAdapter. Swiping to refresh waits 1600 ms, stops the spinner and reruns initData, which
 * rereads the arguments and requests again. Tapping a row opens BusinessHomePageActivity with that
 * row's business id.
 */
package com.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawutong.jushengzhuan.JmApp;
import com.bralevo.activity.BusinessHomePageActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.data.bean.BusinessInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ntsshop.jushengzhuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopingFragment extends Fragment {
    private View view;
    private String type;
    private String classid;
    private ListView listview;
    private CustomProgressDialog showProgressDialog;
    private SwipeRefreshLayout sl;



    /**
     * The second argument is stored under the classid key, which intentData reads back. A fragment
     * created without this factory has null arguments, and intentData would then throw.
     */
    public static ShopingFragment newInstance(String type, String classname) {
        ShopingFragment fragment = new ShopingFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("classid", classname);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first so that listview and sl exist for initData and setLister. The
        // progress dialog is created before initData because requestData shows it at once.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.shoping_fragment, null);
        showProgressDialog = CustomProgressDialog.createDialog(getActivity());
        initView();
        initData();
        setLister();

        return view;
    }

    private void setLister() {

        sl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stays for 1600 ms and is stopped before the reload starts; the
                // reload then shows the progress dialog instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sl.setRefreshing(false);
                        initData();
                    }
                }, 1600);
            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BusinessHomePageActivity.class);
                // The row's data is taken from whichever adapter is currently set, since each
                // successful request installs a new one.
                BusinessInfo info = ((ListViewAdapter) listview.getAdapter()).getItem(position);
                intent.putExtra("businessId", info.id);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        intentData();
        requestData();
    }

    private void intentData() {
        Bundle arguments = getArguments();
        // Arguments are reread on every initData call, so each refresh uses the values set by
        // newInstance.
        type = arguments.getString("type");
        classid = arguments.getString("classid");
    }


    private void initView() {

        listview = (ListView) view.findViewById(R.id.receive_coupon_listview);
        sl = (SwipeRefreshLayout) view.findViewById(R.id.sl);
        //设置圆形进度条的颜色
        sl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }


    private void requestData() {
        // The dialog is dismissed in the callback whatever the errcode. Only errcode 0 replaces
        // the adapter; other codes leave the old rows on screen.
        showProgressDialog.show();
        HashMap map = new HashMap<String, String>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("type", type);
        map.put("classid", classid);
        HttpRequest.getSingle().post("need2/MzacctList", map, BusinessInfo.class, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult hr) {
                showProgressDialog.dismiss();
                if (hr.errcode == 0) {
                    ArrayList<BusinessInfo> list = (ArrayList<BusinessInfo>) hr.data;
                    ListViewAdapter adapter = new ListViewAdapter(getActivity(), list);
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    private class ListViewAdapter extends BaseAdapter<BusinessInfo> {


        public ListViewAdapter(Context context, List<BusinessInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is passed in; a new row is inflated only when
            // convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.business_list_item, null);
            }
            ImageView img = ViewHolder.getViewID(convertView, R.id.receive_coupon_item_img);
            TextView title = ViewHolder.getViewID(convertView, R.id.receive_coupon_item_title);
            TextView address = ViewHolder.getViewID(convertView, R.id.receive_coupon_item_address);
            TextView hotcall = ViewHolder.getViewID(convertView, R.id.receive_coupon_item_hotcall);
            TextView totalConsumeNum = ViewHolder.getViewID(convertView, R.id.receive_coupon_numdes);
            BusinessInfo info = list.get(position);
            // The logo loads with the app-wide shopOption display options, and the rest of the row
            // is plain text from BusinessInfo.
            ImageLoader.getInstance().displayImage(info.brand_ico, img, JmApp.shopOption);
            title.setText(info.appname);
            address.setText(info.address);
            hotcall.setText(info.hotcall);
            return convertView;
        }
    }
}
