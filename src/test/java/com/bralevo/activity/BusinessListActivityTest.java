/*
 * Robolectric tests of the merchant list opened from the mall's shop screen by module type,
 * against MallNet's test server. The test checks the first merchant's name, address and phone. It
 * then adds a merchant with id 205 to the server, triggers the pull-to-refresh listener directly
 * and expects a third row whose click opens that merchant's home page. Last, it checks the
 * alliance module and the screen opened by the shop's alliance button, which lists merchants of
 * both alliance entries.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ntsshop.jushengzhuan.R;
import com.shop.activity.MallNet;
import com.shop.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessListActivityTest extends MallNet {

    /** The shown merchant names etc., once the list shows count rows. */
    private static List<String> merchants(BusinessListActivity aty, int count) {
        ListView list = aty.findViewById(R.id.receive_coupon_listview);
        // Waits for both the adapter count and the drawn children, since texts reads only drawn
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
        return texts(list);
    }

    @Test
    public void merchantsListByTypeAndClassReloadOnPullAndOpenTheirHomePage() throws Exception {
        ShopActivity shop = shop();
        BusinessListActivity near = build(BusinessListActivity.class, module(shop, "mzacctnear"));
        assertEquals(List.of("聚点便利店", "深圳市南山区科技路1号", "0755-86000001"), merchants(near, 2).subList(0, 3));
        // deepCopy leaves the stored first merchant unchanged. Only the id differs, so the new row
        // is told apart by the id passed on click.
        JsonObject added = server.list("merchants").get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", "205");
        server.list("merchants").add(added);
        // The support library reports a pull when its spinner animation ends in a drawn frame, which
        // Robolectric draws only with its native graphics; so the screen's refresh listener is called as that pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(near.findViewById(R.id.sl))).onRefresh();
        merchants(near, 3);
        ((ListView) near.findViewById(R.id.receive_coupon_listview)).performItemClick(null, 2, 2);
        Intent home = shadowOf(near).getNextStartedActivity();
        assertEquals(BusinessHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("205", home.getStringExtra("businessId"));

        BusinessListActivity alliance = build(BusinessListActivity.class, module(shop, "industryalliance"));
        assertTrue(merchants(alliance, 1).contains("联盟餐厅"));
        shop.findViewById(R.id.heterogeneousAlliance).performClick();
        BusinessListActivity all = build(BusinessListActivity.class, shadowOf(shop).getNextStartedActivity());
        assertTrue(merchants(all, 2).containsAll(List.of("联盟餐厅", "衣橱联盟")));
    }
}
