/*
 * Drives the member-opening screen, reached from the mall grid's openvip entry, through the term
 * dialog and the payment confirm. It then checks the toast and the order the server stored.
 * payThreeMonths is the path both tests share. They differ only in whether PaidAlipay shadows the
 * payment answer.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.PaidAlipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenMemberActivityTest extends MallNet {

    /** From the mall grid: chooses the three-month term and confirms paying it. */
    private void payThreeMonths() {
        OpenMemberActivity aty = build(OpenMemberActivity.class, module(shop(), "openvip"));
        // The click is retried inside the wait until a dialog appears, because it may do nothing
        // until the screen has finished loading.
        waitFor(() -> {
            aty.findViewById(R.id.termValidity).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        View terms = dialog("有效期：三个月");
        assertTrue(texts(terms).containsAll(List.of("有效期：一个月", "支付金额：30.00", "支付金额：80.00", "有效期：一年")));
        ((ListView) terms.findViewById(R.id.grade_choice_list_view)).performItemClick(null, 1, 1);
        assertEquals("三个月", ((TextView) aty.findViewById(R.id.termValidity)).getText().toString());
        assertEquals("￥80.00", ((TextView) aty.findViewById(R.id.onlineMoney)).getText().toString());
        aty.findViewById(R.id.openMember).performClick();
        dialog("￥80.00").findViewById(R.id.openMembePayConfirm).performClick();
    }

    @Test
    public void onlinePayOrdersTheChosenTermAndTheUnpaidAnswerShowsFailure() {
        payThreeMonths();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The first stored VIP order must be the one just placed: 80.00, unpaid, with the account
        // still not a member.
        JsonObject order = server.list("vip_orders").get(0).getAsJsonObject();
        assertEquals("80.00", order.get("total_amount").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertFalse(server.user(ACCOUNT).get("member").getAsBoolean());
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay")
    public void aPaidAnswerShowsSuccess() {
        payThreeMonths();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
