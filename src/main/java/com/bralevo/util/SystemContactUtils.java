package com.bralevo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts (rows with "name" and "number"), shared by the contacts list on the dial
 * screen. The list shown there is {@link #contacts}; {@link #adapter} is the one showing it.
 */
public class SystemContactUtils {

    public static final List<Map<String, String>> contacts = new ArrayList<>();
    public static BaseAdapter adapter;

    /**
     * Reads the contacts again and redraws the list that shows them. Without the contacts
     * permission the list stays as it is.
     */
    public static void refreshContectList(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        contacts.clear();
        Cursor c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (c != null) {
            while (c.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                row.put("name", c.getString(0));
                row.put("number", c.getString(1));
                contacts.add(row);
            }
            c.close();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
