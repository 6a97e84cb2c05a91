// Stand-in for AMap search (com.amap.api:search): reverse geocoding answered on the main thread with the address of the nearest place of the local table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.stub.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This stub answers from the local table of places rather than AMap's online reverse
     * geocoding, always posts code 1000, and gives a null address text when no fix is set.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint q = query.getPoint();
                PoiItem nearest = null;
                float best = Float.MAX_VALUE;
                for (PoiItem p : Places.around(context)) {
                    LatLonPoint at = p.getLatLonPoint();
                    float d = AMapUtils.calculateLineDistance(new LatLng(q.getLatitude(), q.getLongitude()),
                            new LatLng(at.getLatitude(), at.getLongitude()));
                    if (d < best) {
                        best = d;
                        nearest = p;
                    }
                }
                RegeocodeAddress address = new RegeocodeAddress(nearest == null ? null : nearest.getSnippet());
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
