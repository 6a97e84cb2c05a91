package com.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.jushengzhuan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the mall tests: the mall opened from MainActivity, its grid entries, list reloads and pulls. */
public abstract class MallNet extends Net {

    protected ShopActivity shop() {
        login();
        return open(R.id.main_shop, ShopActivity.class);
    }

    /** Builds the screen an intent starts, which must be that screen. */
    protected static <T extends Activity> T build(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the mall grid's entry of this module; the intent it started, or null. */
    protected static Intent module(ShopActivity shop, String moduleselect) {
        List<Module> modules = UserDataCache.getSingle().getUserInfo().module;
        GridView grid = shop.findViewById(R.id.shop_gv);
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).moduleselect.equals(moduleselect)) grid.performItemClick(null, i, i);
        }
        return shadowOf(shop).getNextStartedActivity();
    }

    /** Waits until the list reload is over (its refresh header hidden). */
    protected static void settled(Activity aty) {
        waitFor(() -> ((ViewGroup) aty.findViewById(R.id.refreshLayout)).getChildAt(0).getVisibility() == View.GONE);
    }

    /** Picks an industry in the list's 行业 pop-up, once the list has settled. */
    protected static void industry(Activity aty, String name) {
        aty.findViewById(R.id.layoutTwo).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> texts(popup).contains(name));
        settled(aty);
        tap(popup, name);
    }

    protected static RecyclerView list(Activity aty) {
        return aty.findViewById(R.id.recyclerView);
    }

    protected static int rows(Activity aty) {
        return list(aty).getAdapter().getItemCount();
    }

    /** Drags the list by dy dp (> 0: refresh, < 0: load more), scrolled to that end first. */
    protected static void pull(Activity aty, int dy) {
        list(aty).scrollToPosition(dy < 0 ? rows(aty) - 1 : 0);
        waitFor(() -> true);
        drag(aty.findViewById(R.id.refreshLayout), dy);
    }
}
