// Stand-in for AMap location (com.amap.api:location): startLocation posts one fix from the setting (none without it) on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.stub.Places;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            double[] f = Places.fix(context);
            if (f != null && listener != null) listener.onLocationChanged(new AMapLocation(f[0], f[1], "上海市"));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * Options are ignored here, unlike the SDK; each startLocation gives one fix whatever
     * setOnceLocation says.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
