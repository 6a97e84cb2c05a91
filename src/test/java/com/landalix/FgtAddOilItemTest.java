/*
 * Station-list tests of the fuel screen's first page, run on a 2400dp-tall screen so that all ten
 * rows are laid out and column() can read them. Each test logs in, opens the fuel screen at the
 * same fix and waits for the first page. One test then switches the oil grade; the other sorts by
 * price and loads the second page.
 */
package com.landalix;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import support.Net;

import static com.landalix.FgtAddOilTest.column;
import static com.landalix.FgtAddOilTest.openFuel;
import static com.landalix.FgtAddOilTest.stationPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that every row of a page is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FgtAddOilItemTest extends Net {

    @Test
    public void listsNearestStationsOfTheDefaultOilAndReloadsForAChosenOil() {
        login();
        View page = stationPage(openFuel(31.23, 121.4737));
        ViewGroup rv = page.findViewById(R.id.rv_add_oil);
        waitFor(() -> rv.getChildCount() == 10);

        assertEquals("92#", ((TextView) page.findViewById(R.id.tv_oil_type_add_oil)).getText().toString());
        // Row 0 is the nearest station for 92#. The 国标价格 of 7.47 minus the price of 6.93 gives the
        // 0.54 that each litre can take off.
        assertEquals(List.of("人民广场加油站", "278m", "上海市黄浦区西藏中路120号", "¥", "6.93", "国标价格¥7.47", "每升可抵扣0.54"),
                texts(rv.getChildAt(0)));
        assertTrue((((TextView) rv.getChildAt(0).findViewById(R.id.tv_gbj)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Distances rise down the list. Below a kilometre they read in metres; above it, in km
        // with one decimal.
        assertEquals(List.of("278m", "1.1km", "1.3km", "1.5km", "1.8km", "2.1km", "2.8km", "2.8km", "4.7km", "4.7km"),
                column(rv, R.id.tv_distance));

        page.findViewById(R.id.ll_oil_type_add_oil).performClick();
        // The grade chooser fills from a reply, so 0# must appear before it is tapped. Choosing it
        // reloads the list with six stations and hides the chooser.
        waitFor(() -> find(page.findViewById(R.id.rv_oil_type), "0#") != null);
        tap(page.findViewById(R.id.rv_oil_type), "0#");
        waitFor(() -> rv.getChildCount() == 6);
        assertEquals(List.of("南京东路加油站", "新天地加油站", "静安寺加油站", "陆家嘴加油站", "世博加油站", "中山公园加油站"),
                column(rv, R.id.tv_name));
        assertEquals(View.GONE, page.findViewById(R.id.ll_oil_type).getVisibility());
    }

    @Test
    public void priceSortListsCheapestFirstAndLoadMoreAppendsTheNextTen() {
        login();
        View page = stationPage(openFuel(31.23, 121.4737));
        ViewGroup rv = page.findViewById(R.id.rv_add_oil);
        waitFor(() -> rv.getChildCount() == 10);

        page.findViewById(R.id.ll_sort_add_oil).performClick();
        page.findViewById(R.id.tv_sort_by_price).performClick();
        // The first row changes once the price-sorted reply is shown; 世博加油站 is the cheapest.
        waitFor(() -> column(rv, R.id.tv_name).get(0).equals("世博加油站"));
        assertEquals("价格优先", ((TextView) page.findViewById(R.id.tv_sort_add_oil)).getText().toString());
        assertEquals(10, rv.getChildCount());

        drag(page.findViewById(R.id.srl_add_oil), -300);
        waitFor(() -> rv.getChildCount() == 12);
        List<String> prices = column(rv, R.id.tv_oil_price);
        List<String> sorted = new ArrayList<>(prices);
        // sort(null) uses String order. This equals price order as long as every price has one
        // digit before the point, as "6.93" does.
        sorted.sort(null);
        assertEquals(sorted, prices);
        // The second page adds only two rows, so there are twelve stations in all, with no
        // repeats.
        assertEquals(List.of("南京东路加油站", "陆家嘴加油站"), column(rv, R.id.tv_name).subList(10, 12));
        assertEquals(12, column(rv, R.id.tv_name).stream().distinct().count());
    }
}
