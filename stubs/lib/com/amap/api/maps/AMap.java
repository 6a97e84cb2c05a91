// Stand-in for AMap 3D map (com.amap.api:3dmap): keeps markers, camera and my-location state; reports the fix from the setting.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.stub.Places;

import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    final Map<View, Marker> markers = new LinkedHashMap<>();
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final double[] fix;
    private LatLng target;
    private float zoom = 10f;
    private OnMarkerClickListener markerClick;
    private OnCameraChangeListener cameraChange;
    private OnMyLocationChangeListener myLocationChange;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled, paused;

    // Reports the fix, then again every interval of the style (if it gives one).
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (myLocationChange != null) {
                Location l = new Location("amap");
                l.setLatitude(fix[0]);
                l.setLongitude(fix[1]);
                myLocationChange.onMyLocationChange(l);
            }
            long every = myLocationStyle == null ? 0 : myLocationStyle.getInterval();
            if (every > 0) main.postDelayed(this, every);
        }
    };

    AMap(MapView view) {
        this.view = view;
        fix = Places.fix(view.getContext());
        // With no fix in the setting, the camera starts at 0,0 and schedule never posts location
        // reports, whereas the SDK gets a real location.
        target = fix == null ? new LatLng(0, 0) : new LatLng(fix[0], fix[1]);
    }

    public Marker addMarker(MarkerOptions options) {
        BitmapDescriptor icon = options.getIcon();
        final View v = icon != null ? icon.getView() : new View(view.getContext());
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        final Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(v);
                view.removeView(v);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View x) {
                // The boolean returned is ignored here; the SDK goes on to its default marker
                // handling when it is false.
                if (markerClick != null) markerClick.onMarkerClick(marker);
            }
        });
        markers.put(v, marker);
        view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void reloadMap() {
        // Here only the marker views are laid out again; no map data is reloaded.
        view.requestLayout();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        view.requestLayout();
        final CameraPosition p = new CameraPosition(target, zoom);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChange == null) return;
                cameraChange.onCameraChange(p);
                cameraChange.onCameraChangeFinish(p);
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        schedule();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClick = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChange = l;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationChange = l;
    }

    void setPaused(boolean p) {
        paused = p;
        schedule();
    }

    void stop() {
        paused = true;
        main.removeCallbacksAndMessages(null);
    }

    private void schedule() {
        main.removeCallbacks(report);
        if (myLocationEnabled && !paused && fix != null) main.post(report);
    }

    /** Web-Mercator projection of a point to view pixels, the camera target at the centre. */
    int[] toScreen(LatLng p) {
        double world = 256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
        return new int[]{
                (int) Math.round(view.getWidth() / 2.0 + (p.longitude - target.longitude) / 360 * world),
                (int) Math.round(view.getHeight() / 2.0 + (mercatorY(p.latitude) - mercatorY(target.latitude)) * world)};
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return -Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
