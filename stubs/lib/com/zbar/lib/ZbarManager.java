// Stand-in for ZBar (com.zbar.lib): keeps the context it is given; nothing scans here.
package com.zbar.lib;

import android.content.Context;

public class ZbarManager {
    private static Context context;

    public static void initContext(Context c) {
        context = c.getApplicationContext();
    }
}
