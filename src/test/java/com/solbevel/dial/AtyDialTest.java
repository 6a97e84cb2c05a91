/*
 * Checks that the dial screen's two tabs show the call log and the contacts, and that switching
 * between them reuses the fragments. One row is seeded into each Phone provider after both read
 * permissions are granted and before the screen opens, so its first queries find them. The calls
 * tab is checked first because it is the default, titled 通话.
 */
package com.solbevel.dial;

import android.Manifest;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Net;
import support.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtyDialTest extends Net {

    @Test
    public void tabsShowCallLogAndContactsOnceEach() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        // The row holds number, name, time in milliseconds and type; MISSED_TYPE is what the list
        // shows as 未接.
        Robolectric.setupContentProvider(Phone.class, CallLog.AUTHORITY).rows.add(new Object[]{"13800000001", "张三", 1700000000000L, CallLog.Calls.MISSED_TYPE});
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY).rows.add(new Object[]{"李四", "13900000002"});

        AtyDial dial = open(R.id.main_dial, AtyDial.class);
        View list = dial.findViewById(R.id.dial_container);
        assertEquals("通话", ((TextView) dial.findViewById(R.id.center_text)).getText().toString());
        waitFor(() -> texts(list).contains("张三"));
        // Only the prefix is checked: number, two spaces, the missed label, two spaces, with the
        // rest varying by time.
        assertTrue(texts(list).stream().anyMatch(t -> t.startsWith("13800000001  未接  ")));

        dial.findViewById(R.id.mailListRadioButton).performClick();
        waitFor(() -> texts(list).contains("李四"));
        assertFalse(texts(list).contains("张三"));
        dial.findViewById(R.id.callRadioButton).performClick();
        waitFor(() -> texts(list).contains("张三"));
        dial.findViewById(R.id.mailListRadioButton).performClick();
        waitFor(() -> texts(list).contains("李四") && !texts(list).contains("张三"));
        // After moving to contacts twice and back to calls once, only two fragments exist, so each
        // tab's fragment was made once and reused.
        assertEquals(2, dial.getSupportFragmentManager().getFragments().size());
    }
}
