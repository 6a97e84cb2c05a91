package com.shop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import support.Net;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the mall tests: screens opened from MainActivity and the mall grid, taps by text, pulls. */
public abstract class MallNet extends Net {

    protected <T extends Activity> T fromMain(int entry, Class<T> screen) {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return build(screen, shadowOf(main).getNextStartedActivity());
    }

    protected ShopActivity shop() {
        return fromMain(R.id.main_shop, ShopActivity.class);
    }

    protected static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent module(ShopActivity shop, String moduleselect) {
        List<Module> modules = UserDataCache.getSingle().getUserInfo().module;
        GridView grid = shop.findViewById(R.id.shop_gv);
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).moduleselect.equals(moduleselect)) grid.performItemClick(null, i, i);
        }
        return shadowOf(shop).getNextStartedActivity();
    }

    /** Taps the first view showing the text, through its nearest ancestor listening for taps. */
    protected static boolean click(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The showing dialog, once it holds the text. */
    protected static View dialog(String text) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until the list reload is over (its refresh header hidden). */
    protected static void settled(Activity aty) {
        waitFor(() -> ((ViewGroup) aty.findViewById(R.id.refreshLayout)).getChildAt(0).getVisibility() == View.GONE);
    }

    protected static RecyclerView list(Activity aty) {
        return aty.findViewById(R.id.recyclerView);
    }

    protected static int rows(Activity aty) {
        return list(aty).getAdapter().getItemCount();
    }

    /** Drags the list by dy (> 0: refresh, < 0: load more), scrolled to that end first. */
    protected static void pull(Activity aty, int dy) {
        list(aty).scrollToPosition(dy < 0 ? rows(aty) - 1 : 0);
        waitFor(() -> true);
        int y = dy < 0 ? 400 : 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {y, y + dy / 4, y + dy, y + dy};
        for (int i = 0; i < 4; i++) {
            aty.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0));
        }
    }
}
