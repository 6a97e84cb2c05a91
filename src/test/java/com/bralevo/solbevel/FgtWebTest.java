/*
 * Tests AtyContainer hosting FgtWeb, started through AtyContainer.Companion.startFgt. A plain
 * Activity stands as the caller, and the intent it started is used to build the container. The
 * tests check that the title and the HTML reach their views, and that recreating the container
 * leaves one fragment rather than adding another. Neither test logs in or uses the server.
 */
package com.bralevo.solbevel;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FgtWebTest {

    @Test
    public void containerShowsTitleAndHtml() {
        // Starting from a bare Activity lets its shadow hand back the exact intent startFgt built.
        Activity from = Robolectric.setupActivity(Activity.class);
        AtyContainer.Companion.startFgt(from, FgtWeb.Companion.newInstance("帮助", "<p>你好</p>", ""));
        Intent started = shadowOf(from).getNextStartedActivity();
        AtyContainer container = Robolectric.buildActivity(AtyContainer.class, started).setup().get();
        // Idling the main looper runs pending fragment work so the title and WebView are filled
        // before they are read.
        shadowOf(getMainLooper()).idle();

        assertEquals("帮助", ((TextView) container.findViewById(R.id.tv_title)).getText().toString());
        WebView web = container.findViewById(R.id.web);
        // The HTML is checked through loadDataWithBaseURL, the call the WebView shadow records.
        assertEquals("<p>你好</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void recreatedContainerShowsOnlyTheRestoredFragment() {
        Activity from = Robolectric.setupActivity(Activity.class);
        AtyContainer.Companion.startFgt(from, FgtWeb.Companion.newInstance("帮助", "<p>你好</p>", ""));
        var container = Robolectric.buildActivity(AtyContainer.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        // recreate() rebuilds the activity from saved state. If the container adds its fragment
        // again on every create, the count below becomes 2.
        container.recreate();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, container.get().getSupportFragmentManager().getFragments().size());
        assertEquals("帮助", ((TextView) container.get().findViewById(R.id.tv_title)).getText().toString());
    }
}
