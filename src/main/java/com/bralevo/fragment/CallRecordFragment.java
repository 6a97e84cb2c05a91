/*
 * Reads the phone's call log through the content resolver and shows it in a two-line list, backed
 * by an empty-view label. initData checks READ_CALL_LOG. If it is granted, the list loads at once;
 * otherwise the empty label shows a permission message, and the request's result calls load again
 * when granted.
 */
package com.bralevo.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Call tab of the dial screen: the phone's call log, newest first; name (or number) over
 * number, call type and time.
 */
public class CallRecordFragment extends BaseFragment {

    private ListView list;
    private TextView empty;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_dial_list;
    }

    @Override
    public void initView() {
        list = (ListView) findView(R.id.dial_list);
        empty = (TextView) findView(R.id.dial_empty);
        // The empty view shows whenever the list has no adapter or an empty one, including before
        // load has run.
        list.setEmptyView(empty);
    }

    @Override
    public void initData() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            // No adapter is set until permission arrives, so the empty view carries this message
            // meanwhile.
            empty.setText("未获得读取通话记录的权限");
            requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 1);
        }
    }

    private void load() {
        // Replaces the permission message, so from now on the empty view means the log holds no
        // calls.
        empty.setText("暂无通话记录");
        List<Map<String, String>> rows = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Exactly these four columns are requested in this order. The indexes below depend on it:
        // 0 number, 1 cached name, 2 date, 3 type. DATE DESC puts the newest calls first.
        Cursor c = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                null, null, CallLog.Calls.DATE + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String number = c.getString(0);
                String name = c.getString(1);
                int type = c.getInt(3);
                Map<String, String> row = new HashMap<>();
                // A null or empty cached name falls back to the number, so the top line shows the
                // number for unsaved callers.
                row.put("name", name == null || name.isEmpty() ? number : name);
                // For example, an outgoing call to 10086 reads "10086  呼出  " followed by its time
                // in yyyy-MM-dd HH:mm in the device's zone. Types other than incoming, outgoing
                // and missed all get the fourth label.
                row.put("info", number + "  "
                        + (type == CallLog.Calls.INCOMING_TYPE ? "呼入" : type == CallLog.Calls.OUTGOING_TYPE ? "呼出"
                        : type == CallLog.Calls.MISSED_TYPE ? "未接" : "其他")
                        + "  " + format.format(new Date(c.getLong(2))));
                rows.add(row);
            }
            // Closed once the rows are copied into maps, since the adapter reads only the maps.
            c.close();
        }
        list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission was requested, so only the first result is checked. A denial leaves
        // the permission message in the empty view.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }
}
