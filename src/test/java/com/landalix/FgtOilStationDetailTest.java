/*
 * Tests of a station's detail screen, reached by tapping the second row of the station list. They
 * cover choosing fuel type, grade and gun, paying, and leaving early. click() waits for a text to
 * appear before tapping it, because each choice's options arrive by reply. orders() is the
 * server's live order array for ACCOUNT, so order counts can be compared before and after paying.
 */
package com.landalix;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.AtyContainer;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.Net;

import static com.landalix.FgtAddOilTest.openFuel;
import static com.landalix.FgtAddOilTest.stationPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtOilStationDetailTest extends Net {

    @Test
    public void choosingTypeGradeAndGunShowsPricesAndPayOpensThePayPageOfANewOrder() {
        AtyContainer detail = openSecondStation();
        assertEquals("上海市黄浦区九江路501号", text(detail, R.id.tv_station_address));

        click(detail, "汽油");
        click(detail, "95#");
        assertEquals(List.of("7.50", "0.45", "7.78"), List.of(text(detail, R.id.tv_price_yhj),
                text(detail, R.id.tv_less_than_country), text(detail, R.id.tv_less_than_station)));
        click(detail, "13号枪");
        // A chosen gun is marked by white text.
        waitFor(() -> find(root(detail), "13号枪").getCurrentTextColor() == Color.WHITE);

        detail.findViewById(R.id.tv_station_pay).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        var pay = shadowOf(detail).getNextStartedActivity();
        // The new order is first in the array, which grows from 11 to 12 orders. The pay page's
        // url carries its order_id.
        var order = orders().get(0).getAsJsonObject();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("加油支付", pay.getStringExtra("title"));
        assertEquals(server.url("oil/pay?order_id=" + order.get("order_id").getAsString()), pay.getStringExtra("url"));
        assertEquals(List.of("1002", "95", 12), List.of(order.get("gasId").getAsString(), order.get("oil_no").getAsString(), orders().size()));
    }

    @Test
    public void payNeedsAGunOfTheChosenGradeAndShowsTheServersRefusal() {
        AtyContainer detail = openSecondStation();
        View pay = detail.findViewById(R.id.tv_station_pay);
        payAsksForAGun(pay);
        // Choosing 92# and gun 11, then switching to 95#, drops the gun, so pay asks again.
        // Switching to 柴油 does the same, and it also empties the gun list.
        click(detail, "汽油");
        click(detail, "92#");
        click(detail, "11号枪");
        click(detail, "95#");
        payAsksForAGun(pay);
        click(detail, "13号枪");
        click(detail, "柴油");
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.rv_oil_gun_no)).getChildCount() == 0);
        payAsksForAGun(pay);

        click(detail, "0#");
        click(detail, "15号枪");
        // the station (1002, its third oil) withdraws the gun meanwhile
        server.state.getAsJsonArray("stations").get(1).getAsJsonObject().getAsJsonArray("oils").get(2).getAsJsonObject()
                .add("guns", new JsonArray());
        pay.performClick();
        // The refusal comes as an alert titled 错误提示, and no order is added: the count stays at 11.
        waitFor(() -> "错误提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        var refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该油枪暂不可用，请重新选择", shadowOf(refused).getMessage().toString());
        assertEquals(11, orders().size());
    }

    @Test
    public void leavingBeforeTheDetailArrivesIsQuiet() {
        login();
        ViewGroup rv = stationPage(openFuel(31.23, 121.4737)).findViewById(R.id.rv_add_oil);
        waitFor(() -> rv.getChildCount() > 1);
        synchronized (server) { // the detail answers once the page is gone
            rv.getChildAt(1).performClick();
            startedController(AtyContainer.class).pause().stop().destroy();
        }
        // There is no assertion; the test fails only if the reply that is handled after destroy
        // throws.
        runFor(1000);
    }

    /** 南京东路加油站 (92#, 95#, 0#), the second nearest, opened from the station list. */
    private AtyContainer openSecondStation() {
        login();
        AtyAddOil fuel = openFuel(31.23, 121.4737);
        ViewGroup rv = stationPage(fuel).findViewById(R.id.rv_add_oil);
        waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(1).performClick();
        AtyContainer detail = started(AtyContainer.class);
        // The wait is on the station name, because the detail fills in from its own reply.
        waitFor(() -> text(detail, R.id.tv_station_name).equals("南京东路加油站"));
        return detail;
    }

    private static void payAsksForAGun(View pay) {
        // Clearing toasts first keeps an earlier 请选择枪号 from passing the check.
        ShadowToast.reset();
        pay.performClick();
        assertEquals("请选择枪号", ShadowToast.getTextOfLatestToast());
    }

    private JsonArray orders() {
        // getAsJsonArray returns the server's own array, so later reads see the orders that the
        // app adds.
        return server.state.getAsJsonObject("oil_orders").getAsJsonArray(ACCOUNT);
    }

    private static View root(AtyContainer a) {
        return a.getWindow().getDecorView();
    }

    private static String text(AtyContainer a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(AtyContainer a, String text) {
        // Options arrive by reply, so the code waits for the text before calling tap().
        waitFor(() -> find(root(a), text) != null);
        tap(root(a), text);
    }
}
