package com.solbevel.dial;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtyDialTest extends Net {

    /** Stands in for the phone's call log and contacts: rows per authority, in the asked column order. */
    public static class Phone extends ContentProvider {
        static final Map<String, List<Object[]>> ROWS = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : ROWS.get(uri.getAuthority())) c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void tabsShowCallLogAndContactsOnceEachAndRefreshReloadsContacts() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Phone.ROWS.put(CallLog.AUTHORITY, List.<Object[]>of(new Object[]{"13800000001", "张三", 1700000000000L, CallLog.Calls.MISSED_TYPE}));
        Phone.ROWS.put(ContactsContract.AUTHORITY, new ArrayList<>(List.<Object[]>of(new Object[]{"李四", "13900000002"})));
        Robolectric.setupContentProvider(Phone.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_dial).performClick();
        AtyDial dial = Robolectric.buildActivity(AtyDial.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View list = dial.findViewById(R.id.dial_container);
        assertEquals("通话", ((TextView) dial.findViewById(R.id.center_text)).getText().toString());
        waitFor(() -> texts(list).contains("张三"));
        assertTrue(texts(list).stream().anyMatch(t -> t.startsWith("13800000001  未接  ")));

        dial.findViewById(R.id.mailListRadioButton).performClick();
        waitFor(() -> texts(list).contains("李四"));
        assertFalse(texts(list).contains("张三"));
        dial.findViewById(R.id.callRadioButton).performClick();
        waitFor(() -> texts(list).contains("张三"));
        dial.findViewById(R.id.mailListRadioButton).performClick();
        waitFor(() -> texts(list).contains("李四") && !texts(list).contains("张三"));
        assertEquals(2, dial.getSupportFragmentManager().getFragments().size());

        Phone.ROWS.get(ContactsContract.AUTHORITY).add(new Object[]{"王五", "13700000003"});
        dial.refreshData();
        waitFor(() -> texts(list).contains("王五"));
    }
}
