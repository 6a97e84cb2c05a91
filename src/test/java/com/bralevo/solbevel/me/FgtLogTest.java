/*
 * Tests the browsing history screen opened from FgtMe's 浏览记录 row. openLog, item and history are
 * public static helpers that other tests reuse. history() reads the account's viewed ids from the
 * server's viewlog state in stored order, newest first. The test checks a first page of ten, a
 * second load through a pull at the bottom, and a row opening its detail.
 */
package com.bralevo.solbevel.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralevo.solbevel.AtyContainer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import support.Net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtLogTest extends Net {

    /** FgtLog as FgtMe's 浏览记录 row opens it, once its first page is shown. */
    public static RecyclerView openLog() {
        // Opening main_me yields an AtyContainer hosting the me page; the row's click starts a
        // second container.
        open(R.id.main_me, AtyContainer.class).findViewById(R.id.ll_liulanjilu).performClick();
        AtyContainer log = started(AtyContainer.class);
        assertEquals(FgtLog.class, log.getSupportFragmentManager().findFragmentById(R.id.fl).getClass());
        RecyclerView rv = log.findViewById(R.id.rv);
        // All three conditions must hold: adapter set, items loaded and rows laid out, so
        // getChildAt(0) is safe to read afterwards.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return rv;
    }

    public static JsonObject item(StubServer s, String id) {
        // A linear scan over the server's items; it returns null when no id matches, and title()
        // would then throw.
        for (JsonElement e : s.list("items")) if (e.getAsJsonObject().get("item_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    public static List<String> history(StubServer s) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonObject("viewlog").getAsJsonArray(ACCOUNT)) ids.add(e.getAsString());
        return ids;
    }

    private static String title(StubServer s, String id) {
        return item(s, id).get("title").getAsString();
    }

    @Test
    public void meHistoryRowShowsViewedGoodsNewestFirstAPageAtATimeAndARowOpensTheDetail() {
        login();
        List<String> ids = history(server);
        RecyclerView rv = openLog();
        // The first page holds ten of the history's entries.
        assertEquals(10, rv.getAdapter().getItemCount());
        JsonObject newest = item(server, ids.get(0));
        assertEquals(List.of(newest.get("title").getAsString(), "优惠券:￥" + newest.get("coupon_price").getAsString()), texts(rv.getChildAt(0)));

        rv.scrollToPosition(9);
        waitFor(() -> !rv.canScrollVertically(1));
        // A negative distance drags upward on the list's parent, asking for the next page once the
        // list is at its end.
        drag((View) rv.getParent(), -300);
        // Twelve items after one load means the second page added two rows behind the first ten.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollToPosition(11);
        // Row 11's view exists only after scrolling and layout, so the wait is on its title
        // appearing.
        waitFor(() -> texts(rv).contains(title(server, ids.get(11))));
        View oldest = rv.getLayoutManager().findViewByPosition(11);
        assertEquals(title(server, ids.get(11)), texts(oldest).get(0));

        oldest.performClick();
        // The detail intent goes through the application context, so it is read from the
        // application's shadow.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids.get(11), detail.getStringExtra("item_id"));
    }
}
