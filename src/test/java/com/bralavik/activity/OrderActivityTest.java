/*
 * Robolectric test that logs in, taps the orders row on the me tab and waits for the order list to
 * show the account's three orders. It checks the title, the first row's texts in view order (order
 * number, Taobao price, order time, discount and deduction) and the third row's order number.
 */
package com.bralavik.activity;

import android.widget.ListView;

import com.bralevo.solbevel.AtyContainer;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends Net {

    @Test
    public void myOrdersRowListsThisAccountsOrdersWithTheirGoodsPrices() {
        login();
        open(R.id.main_me, AtyContainer.class).findViewById(R.id.ll_wodedingdan).performClick();
        OrderActivity orders = started(OrderActivity.class);
        ListView list = orders.findViewById(R.id.order_list);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("我的订单", texts(orders.findViewById(R.id.center_text)).get(0));
        List<String> row = texts(list.getChildAt(0));
        assertEquals(List.of("TB20250301001", "淘宝价：40.90"), row.subList(0, 2));
        // Only the prefix of the order time is fixed, so the exact day and time in the row are not
        // checked.
        assertTrue(row.get(2).startsWith("订单时间：2025-0"));
        assertEquals(List.of("已折扣：20", "扣除：5.00"), row.subList(3, 5));
        assertEquals("TB20250120003", texts(list.getChildAt(2)).get(0));
    }
}
