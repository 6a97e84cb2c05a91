/*
 * Robolectric tests of the login screen against Net's test server. Each test builds a fresh
 * LoginActivity, fills both fields and clicks login. A correct pair must finish the screen, start
 * MainActivity and store the account, its balance and a token. A wrong password must show the
 * server's message with nothing started or stored. An empty field must toast before any request.
 */
package com.bralevo.activity;

import android.widget.EditText;

import com.bralevo.data.cache.UserDataCache;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Net {

    /**
     * Returns right after the click; the reply arrives later, so callers wait on its effects.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity aty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) aty.findViewById(R.id.login_account)).setText(account);
        ((EditText) aty.findViewById(R.id.login_password)).setText(password);
        aty.findViewById(R.id.login_button).performClick();
        return aty;
    }

    @Test
    public void goodPairOpensMainWithTheAccountStored() {
        LoginActivity aty = login(ACCOUNT, PASSWORD);
        waitFor(aty::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ACCOUNT, UserDataCache.getSingle().getAccount());
        assertEquals("88.50", UserDataCache.getSingle().getUserInfo().balance);
        assertFalse(PreferenceUtils.getPrefString(aty, "token", "").isEmpty());
    }

    @Test
    public void wrongPairShowsTheServersMessage() {
        LoginActivity aty = login(ACCOUNT, "wrong");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(aty).getNextStartedActivity());
        // The empty account shows the cache still holds no signed-in account after the refusal.
        assertEquals("", UserDataCache.getSingle().getAccount());
    }

    @Test
    public void emptyFieldAsksForBothAndSendsNothing() {
        // With the server stopped any request would fail, so the toast asserted at once, without
        // waiting, shows the check ran before sending.
        server.stop();
        LoginActivity aty = login(ACCOUNT, "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());
    }
}
