// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout): dp to px with the display density.
package com.scwang.smartrefresh.layout.util;

public class SmartUtil {
    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
