package com.landalix;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.AtyContainer;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtAddOilTest extends Net {

    /** The phone's fix (granted, GPS on), then the fuel screen as MainActivity's 加油 entry opens it. */
    public static AtyAddOil openFuel(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_oil).performClick();
        return Robolectric.buildActivity(AtyAddOil.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    public static View stationPage(AtyAddOil fuel) {
        ViewPager vp = fuel.findViewById(R.id.vp_oil);
        waitFor(() -> vp.getAdapter() != null);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
    }

    public static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of one view id in each row of a list. */
    public static List<String> column(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    @Test
    public void homeShowsStationPagesBackupWebPageAndOrders() {
        login();
        AtyAddOil fuel = openFuel(31.23, 121.4737);
        View page = stationPage(fuel);

        assertEquals(View.GONE, fuel.findViewById(R.id.tv_info).getVisibility());
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.ll_info).getVisibility());
        assertEquals(2, ((ViewPager) fuel.findViewById(R.id.vp_oil)).getAdapter().getCount());
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.rv_add_oil)).getChildCount() > 0);

        fuel.findViewById(R.id.tv_add_oil_path_backup).performClick();
        Intent web = shadowOf(fuel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("img/oil_reserve.png"), web.getStringExtra("url"));

        fuel.findViewById(R.id.ll_oil_order).performClick();
        AtyContainer orders = Robolectric.buildActivity(AtyContainer.class, shadowOf(fuel).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(orders.getWindow().getDecorView()).contains("加油订单"));
    }
}
