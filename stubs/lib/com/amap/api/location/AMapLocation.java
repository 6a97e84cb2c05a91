// Stand-in for AMap location (com.amap.api:location): one location fix.
package com.amap.api.location;

/**
 * Unlike the SDK's class, this one does not extend Location.
 */
public class AMapLocation {
    private final double latitude, longitude;
    private final String city;

    public AMapLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
