/*
 * Robolectric test against Net's test server. After login it opens the third entry of the
 * browse-history list and waits for the detail screen to show that item's price. It then checks
 * the title, coupon and sales texts against the server's item record. Finally it checks that the
 * server's history has that id first with unchanged length, and that the reopened log shows it
 * first followed by what was first before, so viewing moves an entry rather than adding one.
 */
package com.bralavik.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Net;

import static com.bralevo.solbevel.me.FgtLogTest.history;
import static com.bralevo.solbevel.me.FgtLogTest.item;
import static com.bralevo.solbevel.me.FgtLogTest.openLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest extends Net {

    @Test
    public void showsTheItemAndMovesItToTheFrontOfBrowseHistoryOnce() {
        login();
        List<String> before = history(server);
        String id = before.get(2);
        JsonObject item = item(server, id);
        openLog().getChildAt(2).performClick();
        CommodityDetailActivity detail = started(CommodityDetailActivity.class);
        // The price text is awaited because the detail loads asynchronously; the other texts are
        // read only once it shows.
        waitFor(() -> texts(detail.findViewById(R.id.detail_price)).contains("¥" + item.get("old_price").getAsString()));
        assertTrue(((TextView) detail.findViewById(R.id.detail_title)).getText().toString().contains(item.get("title").getAsString()));
        assertEquals("可抵扣" + item.get("coupon_price").getAsString() + "元", texts(detail.findViewById(R.id.detail_coupon)).get(0));
        assertEquals(item.get("sales").getAsString() + "人已买", texts(detail.findViewById(R.id.detail_sales)).get(0));

        List<String> after = history(server);
        assertEquals(id, after.get(0));
        assertEquals(before.size(), after.size());
        RecyclerView log = openLog();
        assertTrue(texts(log.getChildAt(0)).contains(item.get("title").getAsString()));
        View next = log.getChildAt(1);
        assertTrue(texts(next).contains(item(server, before.get(0)).get("title").getAsString()));
    }
}
