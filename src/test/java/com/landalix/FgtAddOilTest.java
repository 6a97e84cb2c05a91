/*
 * Tests of the fuel screen AtyAddOil, plus static helpers that the other fuel tests import.
 * openFuel() grants the location permission, enables the GPS provider and sets a last known fix,
 * then opens the screen through MainActivity's main_oil entry. stationPage() waits for the pager
 * adapter and returns the view of the first page. column() reads one TextView from each row.
 */
package com.landalix;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        return open(R.id.main_oil, AtyAddOil.class);
    }

    public static View stationPage(AtyAddOil fuel) {
        ViewPager vp = fuel.findViewById(R.id.vp_oil);
        waitFor(() -> vp.getAdapter() != null);
        // getItem(0) is the station-list fragment, whose view holds rv_add_oil and the sort and
        // grade controls.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
    }

    /** The texts of one view id in each row of a list. */
    public static List<String> column(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            // Rows that lack the id are skipped, so the result can be shorter than the row count.
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    @Test
    public void homeReplyShowsTheInfoInPlaceOfTheWaitingTextAndTheTwoStationPages() {
        login();
        AtyAddOil fuel = openFuel(31.23, 121.4737);
        stationPage(fuel);
        // Once the reply arrives, the waiting text tv_info is hidden and ll_info shows in its
        // place.
        assertEquals(View.GONE, fuel.findViewById(R.id.tv_info).getVisibility());
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.ll_info).getVisibility());
        assertEquals(2, ((ViewPager) fuel.findViewById(R.id.vp_oil)).getAdapter().getCount());
    }

    @Test
    public void defaultTabTurnsThePagerBackToItsPage() {
        login();
        AtyAddOil fuel = openFuel(31.23, 121.4737);
        stationPage(fuel);
        ViewPager vp = fuel.findViewById(R.id.vp_oil);
        // Starting from page 1 shows that the tab click really moves the pager. The selected tab's
        // text turns white.
        vp.setCurrentItem(1);
        TextView tab = fuel.findViewById(R.id.tv_add_oil_path_default);
        tab.performClick();
        assertEquals(0, vp.getCurrentItem());
        assertEquals(Color.WHITE, tab.getCurrentTextColor());
    }
}
