/*
 * Asks the system connectivity service, reached through the application context, for the active
 * network. A missing service or no active network both count as offline and give false.
 */
package com.bralevo.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralevo.lib.BaseApplication;

public class NetworkInfoUtil {

    /** True when the device has a connected network. */
    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
