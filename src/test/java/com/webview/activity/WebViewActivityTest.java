/*
 * Robolectric test that the backup-channel link on the fuel screen opens WebViewActivity titled
 * 备用通道 and loading the server's img/oil_reserve.png.
 */
package com.webview.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.landalix.AtyAddOil;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Net;

import static com.landalix.FgtAddOilTest.openFuel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends Net {

    @Test
    public void showsTheTitleAndLoadsTheUrlItIsOpenedWith() {
        login();
        AtyAddOil fuel = openFuel(31.23, 121.4737);
        // waitFor runs the looper until ll_info is shown, so the tap lands on the loaded screen.
        waitFor(() -> fuel.findViewById(R.id.ll_info).isShown());
        fuel.findViewById(R.id.tv_add_oil_path_backup).performClick();
        WebViewActivity web = started(WebViewActivity.class);

        assertEquals("备用通道", ((TextView) web.findViewById(R.id.center_text)).getText().toString());
        assertEquals(server.url("img/oil_reserve.png"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
