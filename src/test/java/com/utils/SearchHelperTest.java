/*
 * Robolectric test of the clipboard search offer: with text on the clipboard, MainActivity shows a
 * dialog offering it and the clipboard is emptied. Confirming after choosing layout_two closes the
 * dialog and opens CommodityListActivity with the text as keywords and title and cid 99. After new
 * text and a pause and resume the dialog is offered again, and cancelling closes it with nothing
 * started.
 */
package com.utils;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.bralavik.activity.CommodityListActivity;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchHelperTest extends Net {

    private Dialog offered(String text) {
        // Waits for the newest showing dialog that has the offer's text view, then checks the
        // offered text.
        Dialog dialog = shownDialog(v -> v.findViewById(R.id.get_text_from_clip_content) != null);
        assertEquals(text, ((TextView) dialog.findViewById(R.id.get_text_from_clip_content)).getText().toString());
        return dialog;
    }

    @Test
    public void clipboardTextOffersASearchConfirmOpensTheListWithTheChosenClassCancelCloses() {
        login();
        server.state.getAsJsonObject("pop").addProperty("clipboard", ""); // the pop-up leaves the clipboard alone
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clip.setText("连衣裙");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = offered("连衣裙");
        assertEquals("", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // layout_two picks the class whose cid 99 the list intent carries.
        dialog.findViewById(R.id.layout_two).performClick();
        dialog.findViewById(R.id.get_text_from_clip_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("连衣裙", list.getStringExtra("keywords"));
        assertEquals("连衣裙", list.getStringExtra("title"));
        assertEquals("99", list.getStringExtra("cid"));

        clip.setText("夹克");
        // Pausing and resuming brings a fresh offer for the new clipboard text.
        controller.pause().resume();
        dialog = offered("夹克");
        dialog.findViewById(R.id.get_text_from_clip_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
