// Stand-in for AMap 3D map (com.amap.api:3dmap): the map's UI switches, kept as plain values (nothing draws them).
package com.amap.api.maps;

public class UiSettings {
    private int logoPosition, zoomPosition;
    private boolean myLocationButtonEnabled;

    public int getLogoPosition() {
        return logoPosition;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public int getZoomPosition() {
        return zoomPosition;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
