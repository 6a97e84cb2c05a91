/*
 * Shows the phone's contacts through a SimpleAdapter over the shared SystemContactUtils.contacts
 * list, published as SystemContactUtils.adapter. initView binds the adapter at once. Once
 * READ_CONTACTS is granted, load asks SystemContactUtils to refresh that list, either at start or
 * after the permission request returns.
 */
package com.bralevo.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralevo.util.SystemContactUtils;
import com.ntsshop.jushengzhuan.R;

/**
 * Contacts tab of the dial screen: the phone's contacts, name over number.
 */
public class MailListsFragment extends BaseFragment {

    private TextView empty;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_dial_list;
    }

    @Override
    public void initView() {
        ListView list = (ListView) findView(R.id.dial_list);
        empty = (TextView) findView(R.id.dial_empty);
        list.setEmptyView(empty);
        // The adapter wraps the shared list, so it shows whatever SystemContactUtils puts there.
        // The name and number keys feed the two text lines.
        SystemContactUtils.adapter = new SimpleAdapter(getActivity(), SystemContactUtils.contacts,
                android.R.layout.simple_list_item_2, new String[]{"name", "number"},
                new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(SystemContactUtils.adapter);
    }

    @Override
    public void initData() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            empty.setText("未获得读取通讯录的权限");
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    private void load() {
        empty.setText("暂无联系人");
        SystemContactUtils.refreshContectList(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes, so the static field no longer points at an adapter whose
        // list view is destroyed.
        SystemContactUtils.adapter = null;
        super.onDestroyView();
    }
}
