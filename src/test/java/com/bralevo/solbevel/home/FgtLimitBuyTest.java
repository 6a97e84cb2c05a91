/*
 * Tests the 限时购 screen opened from the home screen's iv_limit_buy. open() logs in, taps, waits for
 * goods and records the checked hour tab in hour. Expected titles come from server.state's
 * limitbuy map, which takes "HH:00" to item ids, each resolved through FgtLogTest.item. Results
 * depend on the wall-clock hour: the current and earlier tabs are on sale and later ones refuse.
 */
package com.bralevo.solbevel.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralevo.solbevel.AtyContainer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import support.Net;

import static com.bralevo.solbevel.me.FgtLogTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtLimitBuyTest extends Net {

    /**
     * Set by open(): hour is the checked tab's position, 0 to 23, and aty is the started
     * container.
     */
    private int hour;
    private AtyContainer aty;

    /**
     * Local wall-clock hour of day, 0 to 23.
     */
    private static int now() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 限时购 as HomeFragment's iv_limit_buy opens it, once the goods of its hour are listed. The screen's hour
     * (the tab it checks) is the current one, read before and after opening: an hour may end meanwhile.
     */
    private RecyclerView open() {
        login();
        int before = now();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.iv_limit_buy) != null);
        main.findViewById(R.id.iv_limit_buy).performClick();
        aty = started(AtyContainer.class);
        RecyclerView rv = aty.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // The checked tab's position is the hour itself, since the tabs run 00:00 to 23:00 in
        // order.
        hour = ((FgtLimitBuy) aty.getSupportFragmentManager().findFragmentById(R.id.fl)).getCheckedPos();
        // If the screen opens across the turn of an hour, before may be 9 and now() 10; either
        // value is accepted.
        assertTrue(hour == before || hour == now());
        return rv;
    }

    private String id(int h, int i) {
        // For h 7 the key is "07:00", and element i of that hour's array is an item id string.
        return server.state.getAsJsonObject("limitbuy").getAsJsonArray(String.format("%02d:00", h)).get(i).getAsString();
    }

    /** The titles the seed sells in an hour. */
    private List<String> titles(int h) {
        List<String> out = new ArrayList<>();
        // Reads the first three ids of the hour, so the seed must list at least three per hour;
        // the replacement lists used below also hold exactly three.
        for (int i = 0; i < 3; i++) out.add(item(server, id(h, i)).get("title").getAsString());
        return out;
    }

    /** The row (or hour tab) at a position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // Rows outside the viewport have no view, so the list is scrolled and then polled until
        // layout creates the row.
        rv.scrollToPosition(position);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> shown(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Scrolling to each position collects every row's first text, the title, even when the
        // list is longer than the screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(texts(row(rv, i)).get(0));
        return out;
    }

    @Test
    public void homeLimitBuyListsThisHoursGoodsAndARowOpensTheDetail() {
        RecyclerView rv = open();
        assertEquals(titles(hour), shown(rv));
        JsonObject item = item(server, id(hour, 0));
        assertEquals(List.of("原价:" + item.get("old_price").getAsString(), "销量:" + item.get("sales").getAsString(),
                item.get("coupon_price").getAsString() + "元"), texts(row(rv, 0)).subList(1, 4));

        row(rv, 0).performClick();
        // The detail is started through the application context, so it is read from the
        // application's shadow, not the container's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id(hour, 0), detail.getStringExtra("item_id"));
    }

    @Test
    public void hoursUpToNowAreOnSaleAndALaterHourRefuses() {
        RecyclerView rv = open();
        RecyclerView tabs = aty.findViewById(R.id.rv_h);
        assertEquals(24, tabs.getAdapter().getItemCount());
        assertEquals(List.of(String.format("%02d:00", hour), "抢购中"), texts(row(tabs, hour)));
        assertEquals("23:00", texts(row(tabs, 23)).get(0));
        // At 23:xx no later hour exists, so this branch is skipped.
        if (hour < 23) { // a later hour of the day
            assertEquals(List.of(String.format("%02d:00", hour + 1), "未开启"), texts(row(tabs, hour + 1)));
            row(tabs, hour + 1).performClick();
            assertEquals("未开启的商品无法抢购", ShadowToast.getTextOfLatestToast());
            // After a refusal the list still shows the current hour's goods.
            assertEquals(titles(hour), shown(rv));
        }
        // an open hour's goods, unlike the shown ones even when that hour is this one (00:xx)
        server.state.getAsJsonObject("limitbuy").add("00:00", new Gson().toJsonTree(List.of("1030", "1029", "1028")));
        // Hour 0 is never later than now, so its tab always opens.
        row(tabs, 0).performClick();
        waitFor(() -> shown(rv).equals(titles(0)));
    }

    @Test
    public void pullingReloadsTheCheckedHour() {
        RecyclerView rv = open();
        row(aty.findViewById(R.id.rv_h), 0).performClick();
        waitFor(() -> shown(rv).equals(titles(0)));
        // hour 0's goods change meanwhile
        server.state.getAsJsonObject("limitbuy").add("00:00", new Gson().toJsonTree(List.of("1030", "1029", "1028")));
        rv.scrollToPosition(0);
        // The swipe layout only refreshes when the list cannot scroll further up, so the test
        // waits until it is at the top.
        waitFor(() -> !rv.canScrollVertically(-1));
        // A positive distance drags downward on srl, which triggers the refresh.
        drag(aty.findViewById(R.id.srl), 300);
        // titles(0) now reads the replaced ids, so a match shows the refresh fetched hour 0 again.
        waitFor(() -> shown(rv).equals(titles(0)));
    }
}
