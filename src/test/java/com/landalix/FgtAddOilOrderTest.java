/*
 * Checks the fuel order list for ACCOUNT. The statuses in the server's oil_orders are rewritten
 * before login() and before the screen opens. The test then reads the first row's texts and the
 * status wording.
 */
package com.landalix;

import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.AtyContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import support.Net;

import static com.landalix.FgtAddOilTest.column;
import static com.landalix.FgtAddOilTest.openFuel;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FgtAddOilOrderTest extends Net {

    @Test
    public void ordersRowListsTheFirstTenOrdersOfThisAccountWithEachStatusCodesText() {
        int[] codes = {1, 4, 5, 6, 2, 0};
        JsonArray orders = server.state.getAsJsonObject("oil_orders").getAsJsonArray(ACCOUNT);
        for (int i = 0; i < orders.size(); i++) {
            // The codes cycle over the orders: order i gets codes[i % 6], so order 7 gets 4. The
            // assertion expects the rows to follow the array's order.
            orders.get(i).getAsJsonObject().addProperty("status", codes[i % codes.length]);
        }
        login();
        openFuel(31.23, 121.4737).findViewById(R.id.ll_oil_order).performClick();
        ViewGroup rv = started(AtyContainer.class).findViewById(R.id.rv_oil_order);
        waitFor(() -> rv.getChildCount() == 10);
        // Both ¥6.93 × 20.00 L and 146.00 − 7.40 come to the 138.60 paid.
        assertEquals(List.of("人民广场加油站", "2024-05-20 08:00", "已付款", "汽油  |  92#", "¥6.93*20.00L",
                "加油金额:¥146.00", "已抵扣:¥7.40", "实付：138.60"), texts(rv.getChildAt(0)));
        assertEquals(List.of("已付款", "退款申请", "已退款", "退款失败", "未知", "未知"),
                column(rv, R.id.tv_pay_status).subList(0, 6));
    }
}
