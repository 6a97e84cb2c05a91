package com.huawutong.jushengzhuan;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.PersonalCenterActivity;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.AtyType;
import com.landalix.AtyAddOil;
import com.ntsshop.jushengzhuan.R;
import com.shop.activity.EnterpriseListActivity;
import com.shop.activity.ShopActivity;
import com.solbevel.AtyReapacket;
import com.solbevel.dial.AtyDial;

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
        waitFor(() -> tabs.getChildCount() == 5 && texts(main.getWindow().getDecorView()).contains("¥19.90"));
        List<String> shown = texts(tabs);
        assertEquals(List.of("首页", "女装", "男装", "美食", "家居"), shown);
    }

    @Test
    public void eachEntryOpensItsPart() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.main_shop, R.id.main_red_packet, R.id.main_oil, R.id.main_dial, R.id.main_personal,
                R.id.main_me, R.id.main_type, R.id.main_enterprise};
        Class<?>[] parts = {ShopActivity.class, AtyReapacket.class, AtyAddOil.class, AtyDial.class,
                PersonalCenterActivity.class, AtyContainer.class, AtyType.class, EnterpriseListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(parts[i].getName(), started.getComponent().getClassName());
        }
    }
}
