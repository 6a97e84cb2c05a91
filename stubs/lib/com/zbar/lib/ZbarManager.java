// Stand-in for ZBar (com.zbar.lib): nothing scans here, so the context it is given is not needed.
package com.zbar.lib;

import android.content.Context;

public class ZbarManager {
    public static void initContext(Context c) {
    }
}
