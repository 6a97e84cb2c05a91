/*
 * Robolectric tests of the personal centre screen, each starting from login(). They check the
 * account data it shows, where each row leads, what logout clears, and that closing early leaves
 * no delayed work behind. The first test edits the server's user record after logging in and
 * before opening the screen. The balance it then waits for can only come from a fresh load, not
 * from values cached at login.
 */
package com.bralevo.activity;

import android.content.Intent;

import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import support.Net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends Net {

    @Test
    public void opensFromMainShowsReloadedAccountAndEachRowOpensItsScreen() {
        login();
        // 66.00 differs from any balance seen at login, so finding it on screen shows the account
        // was fetched again when the screen opened.
        server.user(ACCOUNT).getAsJsonObject("info").addProperty("balance", "66.00");
        PersonalCenterActivity aty = open(R.id.main_personal, PersonalCenterActivity.class);
        // Account info arrives asynchronously, so the text is polled; checking right after open()
        // could see the old or empty values.
        waitFor(() -> texts(aty.getWindow().getDecorView()).contains("余额：66.00"));
        List<String> shown = texts(aty.getWindow().getDecorView());
        // Passing the whole list as the message prints every shown text when one of the three is
        // missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("账号：" + ACCOUNT, "购物余额：120.00", "有效期：2027-12-31")));

        assertEquals(ManagerStoreLoginActivity.class.getName(), startedBy(aty, R.id.personal_center_exchange_order).getComponent().getClassName());
        Intent recharge = startedBy(aty, R.id.personal_center_single_query);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The single-query row opens RechargeActivity with no title extra, while the card-recharge
        // row passes one; asserting null here keeps the two rows distinguishable.
        assertNull(recharge.getStringExtra("title"));
        Intent card = startedBy(aty, R.id.personal_center_card_recharge);
        assertEquals(RechargeActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("充值卡充值", card.getStringExtra("title"));
        assertEquals(MyCouponActivity.class.getName(), startedBy(aty, R.id.personal_center_feed_back).getComponent().getClassName());
        // Each pair here holds the expected title and url for the row at the same index of
        // webRows, so index 1 is the valid-query row and its login page.
        String[][] web = {
                {"用户指南", "http://127.0.0.1:18080//mdschool/index.html?app_id=1001"},
                {"商家返利", "http://pub.query.example/appzquery/login"},
                {"在线充值", "http://127.0.0.1:18080/img/pay.png"}};
        int[] webRows = {R.id.personal_center_recommen, R.id.personal_center_valid_query, R.id.personal_center_online_recharge};
        for (int i = 0; i < webRows.length; i++) {
            Intent page = startedBy(aty, webRows[i]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(web[i][0], page.getStringExtra("title"));
            assertEquals(web[i][1], page.getStringExtra("url"));
        }
    }

    @Test
    public void logoutClearsTheAccountAndOpensLoginAlone() {
        login();
        // A non-empty merchant account is set first so that its reset to "" on logout can be
        // observed.
        UserDataCache.getSingle().setMzAccount("mz201");
        PersonalCenterActivity aty = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        Intent started = startedBy(aty, R.id.personal_center_login_out);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Masking with both flags and comparing to both requires each flag to be set, whatever
        // other flags exist; with only NEW_TASK set, the AND yields NEW_TASK alone and fails.
        int alone = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(alone, started.getFlags() & alone);
        assertTrue(aty.isFinishing());
        // After logout, the cached account, the merchant account and the stored token all read
        // back as "".
        assertEquals("", UserDataCache.getSingle().getAccount());
        assertEquals("", UserDataCache.getSingle().getMzAccount());
        assertEquals("", PreferenceUtils.getPrefString(aty, "token", ""));
    }

    @Test
    public void leavingBeforeTheDelayedUpdateLeavesNothingToRun() {
        login();
        var screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        // Idling once runs the refresh started on open, which queues its update 2.5 s ahead; it is
        // still pending when the screen is destroyed.
        shadowOf(getMainLooper()).idle(); // the opening refresh queues its update 2.5 s on
        screen.pause().stop().destroy();
        // Advancing 3 s passes the 2.5 s delay; the test has no assertion and fails only if
        // something thrown while running that update reaches the test.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
