// The ad service is not rebuilt: this plain stand-in shows nothing.
package com.bralevo.ad;

import android.app.Activity;

public class AdHelper {

    /** Would show the ad service's ad over the screen; the stand-in shows none. */
    public static void showAd(Activity activity) {
    }
}
