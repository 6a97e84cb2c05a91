/*
 * Robolectric tests of how MainActivity starts. With no login() it opens LoginActivity and
 * finishes. After login() it shows home data and five category tabs named from the server reply.
 */
package com.huawutong.jushengzhuan;

import android.app.Activity;
import android.widget.RadioGroup;

import com.bralevo.activity.LoginActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Net {

    @Test
    public void withoutAccountOpensLogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void showsHomeDataAndCategoryTabs() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // ¥19.90 is a home-goods price, so its presence shows that the home reply has been
        // displayed, not only the tabs.
        waitFor(() -> tabs.getChildCount() == 5 && texts(main.getWindow().getDecorView()).contains("¥19.90"));
        assertEquals(List.of("首页", "女装", "男装", "美食", "家居"), texts(tabs));
    }
}
