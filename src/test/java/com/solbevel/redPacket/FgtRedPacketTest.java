/*
 * Checks the red-packet map screen. It covers which packets become markers and with what icon, the
 * opening layer a marker shows, and camera behaviour on later location updates. It also covers
 * leaving before the packets arrive, and the received-packets log. Markers are read as MapView's
 * child views in order, and the layer as the decor view's last child.
 */
package com.solbevel.redPacket;

import android.support.v7.widget.RecyclerView;
import android.view.*;
import com.amap.api.maps.*;
import com.amap.api.maps.model.*;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.*;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static com.solbevel.common.CommonKt.getTime;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtRedPacketTest extends RedNet {

    @Test
    public void mapShowsNearbyPaidPacketsByLevelAndATappedOneOpens() {
        AtyReapacket aty = openMap();
        View v = aty.findViewById(android.R.id.content);
        MapView map = v.findViewById(R.id.mapView);
        // p1..p3: p4 is used up, p5 unpaid, p6 far away
        waitFor(() -> map.getChildCount() == 3 && has(v, "当前余额：¥ 12.50"));
        int[] icons = {R.drawable.redpacket_red, R.drawable.redpacket_glod, R.drawable.redpacket_gray};
        // Markers 0 to 2 must carry the red, gold and gray icons in that order.
        for (int i = 0; i < 3; i++) assertEquals(icons[i], icon(map.getChildAt(i)));

        map.getChildAt(1).performClick();
        ViewGroup decor = (ViewGroup) aty.getWindow().getDecorView();
        // The last decor child is the layer the marker tap just added.
        ViewGroup layer = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(has(layer, "点击打开红包"));
        // Its first child opens the packet, which starts the detail in AtyContainer.
        layer.getChildAt(0).performClick();
        AtyContainer d = started(AtyContainer.class);
        waitFor(() -> has(screen(d), "周末大促，全场五折"));
    }

    @Test
    public void laterFixesLeaveThePannedMapAloneAndLocatingCentresAgain() {
        AtyReapacket aty = openMap();
        View v = aty.findViewById(android.R.id.content);
        MapView map = v.findViewById(R.id.mapView);
        waitFor(() -> map.getChildCount() == 3);
        // A one-element array lets the anonymous listener keep the last finished camera position.
        CameraPosition[] at = new CameraPosition[1];
        map.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition p) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition p) {
                at[0] = p;
            }
        });
        LatLng away = new LatLng(31.3, 121.6);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(away, 12f)); // the user pans
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7)); // two more fixes
        // runFor lets work queued by those updates finish before the check.
        runFor(1000);
        // assertSame shows that the camera still holds the very LatLng the test moved to, so the
        // updates did not recentre it.
        assertSame(away, at[0].target);

        click(v, R.id.tv_get_location);
        // Reference inequality is enough here: any new position after tv_get_location counts as
        // recentring.
        waitFor(() -> at[0].target != away);
    }

    @Test
    public void leavingTheMapBeforeThePacketsArriveIsSafe() {
        login();
        synchronized (server) { // the packets come after the map is gone
            ActivityController<AtyReapacket> c = Robolectric.buildActivity(AtyReapacket.class).setup();
            shadowOf(getMainLooper()).idle(); // the first fix asks for them
            // The screen is destroyed while the server is still held.
            c.pause().stop().destroy();
        }
        // The held replies then reach the destroyed map; the test passes if nothing throws.
        runFor(1000);
    }

    @Test
    public void receivedLogListsNewestFirstAndOpensARow() {
        AtyReapacket aty = openMap();
        click(aty.findViewById(android.R.id.content), R.id.tv_get_log);
        AtyContainer log = started(AtyContainer.class);
        RecyclerView rv = screen(log).findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        // The first row gives the name, the time formatted by getTime from epoch seconds, and the
        // amount.
        assertEquals(List.of("北京见", getTime(1735010100L), "2.00"), texts(rv.getChildAt(0)));
        rv.getChildAt(1).performClick();
        // The second row opens the detail for 早安上海, showing 0.5.
        waitFor(() -> top(log) instanceof FgtRedPacketDetail && has(screen(log), "早安上海", "0.5"));
    }
}
