/*
 * Gives screen size and converts dp to pixels from the application's display metrics, which are
 * read again on each call. dip2px rounds to nearest: 10.3 dp at density 1.5 gives (int)(15.45 +
 * 0.5) = 15.
 */
package com.bralevo.lib.util;

import android.util.DisplayMetrics;

import com.bralevo.lib.BaseApplication;

public class ScreenUtility {

    private static final ScreenUtility INSTANCE = new ScreenUtility();

    public static ScreenUtility getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return BaseApplication.appContext.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
