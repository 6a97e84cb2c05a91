/*
 * Tests the me tab inside AtyContainer. The first test checks that the balances are reloaded and
 * where every row leads: activities, containers hosting settings, info, favourites and charge
 * fragments, web pages keyed by account, and a dial intent. The second test checks that 推荐好友
 * copies a share message and reports failure when WeChat cannot be opened.
 */
package com.bralevo.solbevel.me;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;

import com.bralavik.activity.OrderActivity;
import com.bralevo.activity.MyCouponActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.solbevel.AtyContainer;
import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtMeTest extends Net {

    @Test
    public void showsReloadedAccountAndBalancesAndEachRowOpensItsScreen() {
        login();
        // A balance that differs from the one at login proves the me page fetched the account
        // again on opening.
        server.user(ACCOUNT).getAsJsonObject("info").addProperty("balance", "66.00");
        AtyContainer aty = open(R.id.main_me, AtyContainer.class);
        waitFor(() -> texts(aty.getWindow().getDecorView()).contains("话费余额：66.00元"));
        assertTrue(texts(aty.getWindow().getDecorView()).containsAll(List.of("账户：" + ACCOUNT, "购物余额：120.00元")));

        // rows and screens line up by index; both the card row and the coupon row open
        // MyCouponActivity.
        int[] rows = {R.id.ll_wodedingdan, R.id.ll_my_card, R.id.ll_youhuiquan, R.id.ll_admin_login, R.id.ll_feedback};
        Class<?>[] screens = {OrderActivity.class, MyCouponActivity.class, MyCouponActivity.class, ManagerStoreLoginActivity.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), startedBy(aty, rows[i]).getComponent().getClassName());
        }
        int[] fgtRows = {R.id.tv_setting, R.id.rl_info, R.id.ll_wodeshoucang, R.id.ll_charge_center};
        Class<?>[] fgts = {FgtSetting.class, FgtInfo.class, FgtFavorit.class, FgtCharge.class};
        for (int i = 0; i < fgtRows.length; i++) {
            // Each fragment row starts another AtyContainer, so the intent is built into a
            // container to see which fragment it places in R.id.fl.
            AtyContainer next = Robolectric.buildActivity(AtyContainer.class, startedBy(aty, fgtRows[i])).setup().get();
            assertEquals(fgts[i], next.getSupportFragmentManager().findFragmentById(R.id.fl).getClass());
        }
        Intent faq = startedBy(aty, R.id.ll_question);
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        // Both web rows embed ACCOUNT in the path, so the pages follow the logged-in user.
        assertEquals("http://127.0.0.1:18080/sm/index/u/" + ACCOUNT + "/aid/1001", faq.getStringExtra("url"));
        assertEquals("http://127.0.0.1:18080/sm/aboutme/u/" + ACCOUNT + "/aid/1001", startedBy(aty, R.id.ll_about).getStringExtra("url"));
        Intent dial = startedBy(aty, R.id.ll_kefu);
        // ACTION_DIAL only fills in the number in the dialer rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void recommendCopiesTheMessageAndWithoutWeChatSaysSo() {
        login();
        AtyContainer aty = open(R.id.main_me, AtyContainer.class);
        aty.findViewById(R.id.ll_tuijianhaoyou).performClick();
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clip = app.getSystemService(ClipboardManager.class);
        // The clip is read right after the click, so the copy happens synchronously.
        assertEquals("我在用购物助手领券省钱，下载：http://127.0.0.1:18080/img/app.png", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirm dialog is found by the view it contains, not by its type.
        Dialog prompt = shownDialog(v -> v.findViewById(R.id.prompt_confirm) != null);
        shadowOf(app).checkActivities(true); // as on a device: no activity answers WeChat's launcher
        prompt.findViewById(R.id.prompt_confirm).performClick();
        assertEquals("无法跳转到微信，请检查您是否安装了微信！", ShadowToast.getTextOfLatestToast());
        // The prompt closes even though WeChat could not be launched.
        assertFalse(prompt.isShowing());
    }
}
