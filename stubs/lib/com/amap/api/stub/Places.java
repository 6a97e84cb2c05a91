// Stand-in for AMap location/search (com.amap.api): reads the fix setting (meta-data com.amap.api.stub.FIX = "lat,lng") and holds the local table of places around it.
package com.amap.api.stub;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    // name, address, offset north (deg), offset east (deg) from the fix
    private static final String[][] TABLE = {
            {"人民广场", "黄浦区人民大道120号", "0.0004", "-0.0006"},
            {"南京东路步行街", "黄浦区南京东路300号", "0.0015", "0.0012"},
            {"上海博物馆", "黄浦区人民大道201号", "-0.0009", "-0.0014"},
            {"大世界", "黄浦区西藏南路1号", "-0.0013", "0.0005"},
            {"来福士广场", "黄浦区西藏中路268号", "0.0010", "-0.0002"},
            {"新世界城", "黄浦区南京西路2号", "0.0019", "-0.0011"},
            {"外滩观景平台", "黄浦区中山东一路1号", "0.0024", "0.0041"},
            {"豫园商城", "黄浦区方浜中路269号", "-0.0031", "0.0036"},
    };

    private Places() {
    }

    /** {lat, lng} from the manifest setting, or null when there is none. */
    public static double[] fix(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object v = meta == null ? null : meta.get("com.amap.api.stub.FIX");
            if (v == null) return null;
            String[] p = v.toString().split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** The table placed around the fix (empty without a fix). */
    public static List<PoiItem> around(Context context) {
        List<PoiItem> out = new ArrayList<>();
        double[] f = fix(context);
        if (f == null) return out;
        for (String[] p : TABLE) {
            LatLonPoint point = new LatLonPoint(f[0] + Double.parseDouble(p[2]), f[1] + Double.parseDouble(p[3]));
            out.add(new PoiItem(point, p[0], p[1], "上海市", "上海市", "黄浦区"));
        }
        return out;
    }
}
