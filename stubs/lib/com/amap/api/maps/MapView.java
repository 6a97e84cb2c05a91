// Stand-in for AMap 3D map (com.amap.api:3dmap): a plain view that shows each marker's view placed around the camera target.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

import java.util.Map;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE4EAE0);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.setPaused(false);
    }

    public void onPause() {
        map.setPaused(true);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each marker view stands with its bottom centre on its point.
        for (Map.Entry<View, Marker> e : map.markers.entrySet()) {
            View v = e.getKey();
            int[] p = map.toScreen(e.getValue().getOptions().getPosition());
            int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
            v.layout(p[0] - w / 2, p[1] - h, p[0] - w / 2 + w, p[1]);
        }
    }
}
