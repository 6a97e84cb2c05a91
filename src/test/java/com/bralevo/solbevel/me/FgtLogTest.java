package com.bralevo.solbevel.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralevo.solbevel.AtyContainer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** FgtMe as MainActivity's 我的 entry shows it. */
    public static AtyContainer openMe() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me).performClick();
        return Robolectric.buildActivity(AtyContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** FgtLog as FgtMe's 浏览记录 row opens it, once its first page is shown. */
    public static RecyclerView openLog() {
        AtyContainer me = openMe();
        me.findViewById(R.id.ll_liulanjilu).performClick();
        AtyContainer log = Robolectric.buildActivity(AtyContainer.class, shadowOf(me).getNextStartedActivity()).setup().get();
        assertEquals(FgtLog.class, log.getSupportFragmentManager().findFragmentById(R.id.fl).getClass());
        RecyclerView rv = log.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return rv;
    }

    public static JsonObject item(StubServer s, String id) {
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

    /** A pull up on the refresh layout, as a finger does at the end of the list. */
    private static void pullUp(View srl) {
        float x = srl.getWidth() / 2f, y = srl.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {y, y - 30, y - 300 * srl.getResources().getDisplayMetrics().density, y - 300 * srl.getResources().getDisplayMetrics().density};
        for (int i = 0; i < 4; i++) {
            long t = SystemClock.uptimeMillis();
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, at[i], 0));
        }
    }

    @Test
    public void meHistoryRowShowsViewedGoodsNewestFirstAPageAtATimeAndARowOpensTheDetail() {
        login();
        List<String> ids = history(server);
        RecyclerView rv = openLog();
        assertEquals(10, rv.getAdapter().getItemCount());
        JsonObject newest = item(server, ids.get(0));
        assertEquals(List.of(newest.get("title").getAsString(), "优惠券:￥" + newest.get("coupon_price").getAsString()), texts(rv.getChildAt(0)));

        rv.scrollToPosition(9);
        waitFor(() -> !rv.canScrollVertically(1));
        pullUp((View) rv.getParent());
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollToPosition(11);
        waitFor(() -> texts(rv).contains(title(server, ids.get(11))));
        View oldest = rv.getLayoutManager().findViewByPosition(11);
        assertEquals(title(server, ids.get(11)), texts(oldest).get(0));

        oldest.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids.get(11), detail.getStringExtra("item_id"));
    }
}
