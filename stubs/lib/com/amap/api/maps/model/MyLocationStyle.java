// Stand-in for AMap 3D map (com.amap.api:3dmap): my-location settings; only the report interval matters here.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
