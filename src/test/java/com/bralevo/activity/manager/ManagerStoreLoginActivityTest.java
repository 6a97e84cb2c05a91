/*
 * Tests of the merchant login screen: a good pair, a wrong pair, blank fields and the
 * forgotten-password button. press() builds the screen from a given intent, fills both fields and
 * taps one button. merchantLogin() goes from the personal centre's row through a successful mz201
 * login and returns the intent the login screen started. Other merchant-screen tests reuse it to
 * reach the menu, so it needs login() to have run first.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.widget.EditText;

import com.bralevo.activity.PersonalCenterActivity;
import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerStoreLoginActivityTest extends Net {

    /** Fills the merchant login screen opened by the intent and taps one of its buttons. */
    static ManagerStoreLoginActivity press(Intent intent, String name, String password, int button) {
        // Building from the caller's intent lets merchantLogin pass the exact intent the personal
        // centre started; other tests pass an empty one.
        ManagerStoreLoginActivity aty = Robolectric.buildActivity(ManagerStoreLoginActivity.class, intent).setup().get();
        ((EditText) aty.findViewById(R.id.sotre_phone)).setText(name);
        ((EditText) aty.findViewById(R.id.store_password)).setText(password);
        // The button id picks the action: store_login submits the pair, store_forget asks for the
        // password, and store_registered opens registration.
        aty.findViewById(button).performClick();
        return aty;
    }

    /** The merchant mz201 logged in from the personal centre's row; the started screen. */
    static Intent merchantLogin() {
        PersonalCenterActivity pca = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        pca.findViewById(R.id.personal_center_exchange_order).performClick();
        // mz201 with 888888 is the pair this server accepts, as the first test confirms.
        ManagerStoreLoginActivity aty = press(shadowOf(pca).getNextStartedActivity(), "mz201", "888888", R.id.store_login);
        // The login request completes asynchronously, and the screen finishes after a successful
        // one, so waiting for isFinishing marks its end.
        waitFor(aty::isFinishing);
        return shadowOf(aty).getNextStartedActivity();
    }

    @Test
    public void goodPairStoresTheMerchantOpensTheMenuAndPrefillsNextTime() {
        login();
        assertEquals(SailsManagerActivity.class.getName(), merchantLogin().getComponent().getClassName());
        // Both fields come from the login response and are kept in UserDataCache for the merchant
        // screens that follow.
        assertEquals("201", UserDataCache.getSingle().getBusinessLoginInfo().id);
        assertEquals("http://127.0.0.1:18080/img/dial201.png", UserDataCache.getSingle().getBusinessLoginInfo().dial_banner);
        // A fresh screen with no intent showing mz201 and 888888 proves the successful pair was
        // saved for next time.
        ManagerStoreLoginActivity again = Robolectric.buildActivity(ManagerStoreLoginActivity.class).setup().get();
        assertEquals("mz201", ((EditText) again.findViewById(R.id.sotre_phone)).getText().toString());
        assertEquals("888888", ((EditText) again.findViewById(R.id.store_password)).getText().toString());
        again.findViewById(R.id.store_registered).performClick();
        assertEquals(ManagerRegisteredActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPairShowsTheServersMessage() {
        ManagerStoreLoginActivity aty = press(new Intent(), "mz201", "000000", R.id.store_login);
        // The toast text is the server's message, so the wait passes only after the rejected
        // request returns.
        waitFor(() -> "门店账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(aty.isFinishing());
        // The merchant account stays "" because only a successful login stores it.
        assertEquals("", UserDataCache.getSingle().getMzAccount());
    }

    @Test
    public void emptyOrBlankFieldAsksForBothAndSendsNothing() {
        // With the server stopped, any request would fail. The toast must therefore come from
        // local checking, and it is read with no wait.
        server.stop();
        // The third pair has a name of spaces only, so whitespace-only input counts as empty too.
        String[][] pairs = {{"mz201", ""}, {"", "888888"}, {"  ", "888888"}};
        for (String[] pair : pairs) {
            // Clearing toasts each round keeps an earlier round's message from satisfying this
            // round's assertion.
            ShadowToast.reset();
            ManagerStoreLoginActivity aty = press(new Intent(), pair[0], pair[1], R.id.store_login);
            assertEquals("请将账号密码补全...", ShadowToast.getTextOfLatestToast());
            assertFalse(aty.isFinishing());
        }
    }

    @Test
    public void forgotPasswordNeedsAnAccountAndAsksTheServer() {
        press(new Intent(), "", "", R.id.store_forget);
        // With no account the message appears at once, before any request.
        assertEquals("请先填写账号在找回密码", ShadowToast.getTextOfLatestToast());
        press(new Intent(), "mz999", "", R.id.store_forget);
        // mz999 is an account the server does not know; mz202 is one it knows, so each reply shows
        // a different server message.
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        press(new Intent(), "mz202", "", R.id.store_forget);
        waitFor(() -> "请保持手机畅通，系统将语音回复您当前的密码。".equals(ShadowToast.getTextOfLatestToast()));
    }
}
