/*
 * Robolectric tests of the goods list opened from the home page's top buttons, with the goods read
 * from the grid as numbers by HomeFragmentTest.nums. The first test covers the title, goods by
 * category, the empty-search toast and a keyword search leading to the detail screen. The second
 * covers paging and the sort tabs, including direction toggling and arrow and text colors.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.Net;

import static com.home.fragment.HomeFragmentTest.loadMore;
import static com.home.fragment.HomeFragmentTest.nums;
import static com.home.fragment.HomeFragmentTest.openHome;
import static com.home.fragment.HomeFragmentTest.range;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommodityListActivityTest extends Net {

    /** The list a top button of the home page opens, once it shows. */
    private CommodityListActivity openFromHome(int button, int shown) {
        login();
        MainActivity main = openHome();
        GridView buttons = main.findViewById(R.id.tao_shop_btn);
        // Clicks the button at that grid position, then waits until the list grid shows exactly
        // shown goods.
        buttons.performItemClick(buttons.getChildAt(button), button, button);
        CommodityListActivity list = started(CommodityListActivity.class);
        waitFor(() -> nums(list.findViewById(R.id.commodity_list_items)).size() == shown);
        return list;
    }

    private int color(CommodityListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void showsTheGoodsOfItsExtrasSearchesAndOpensTheDetail() {
        CommodityListActivity list = openFromHome(1, 3); // 连衣裙: cid 11
        View grid = list.findViewById(R.id.commodity_list_items);
        assertEquals("连衣裙", ((TextView) list.findViewById(R.id.center_text)).getText().toString());
        assertEquals(List.of(1, 13, 25), nums(grid));

        list.findViewById(R.id.tv_search).performClick();
        // An empty keyword is refused locally with a toast and no refresh starts, so the grid
        // keeps the category results.
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(list.findViewById(R.id.commodity_list_refresh)).contains("正在刷新..."));

        ((EditText) list.findViewById(R.id.commodity_list_search_input)).setText("进口");
        list.findViewById(R.id.tv_search).performClick();
        waitFor(() -> nums(grid).equals(List.of(13)));
        ((GridView) grid).performItemClick(((GridView) grid).getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The goods numbered 13 is expected to pass item_id "1013" to the detail screen.
        assertEquals("1013", detail.getStringExtra("item_id"));
    }

    @Test
    public void pagesAndEverySortStartsFromPageOneTheTabsToggleDirectionAndArrow() {
        // Tagging every stored item brand makes all 30 match button 0's filter, enough for three
        // pages of 10.
        for (JsonElement item : server.list("items")) item.getAsJsonObject().getAsJsonArray("tags").add("brand");
        CommodityListActivity list = openFromHome(0, 10); // 品牌特卖: tag brand, now all 30
        View grid = list.findViewById(R.id.commodity_list_items), refresh = list.findViewById(R.id.commodity_list_refresh);
        loadMore(refresh, grid);
        // One load-more appends the second page, so the grid holds 1 to 20 in stored order.
        assertEquals(range(1, 20), nums(grid));

        ((ViewGroup) list.findViewById(R.id.sort)).getChildAt(3).performClick(); // 销量, most first
        // A new sort replaces the list with its first page, so the size drops back to 10, and
        // sales order gives 30 down to 21.
        waitFor(() -> nums(grid).size() == 10);
        assertEquals(range(30, 21), nums(grid));

        int on = ContextCompat.getColor(list, com.bralevo.lib.R.color.main_color);
        list.findViewById(R.id.commodity_list_screen_two_layout).performClick(); // 价格: low to high
        // Waits on the first number rather than the size, since the size stays 10 across sorts.
        waitFor(() -> nums(grid).get(0) == 1);
        assertEquals(range(1, 10), nums(grid));
        // The down arrow marks ascending price. The active tab's text takes the main color and the
        // others revert to gray_85.
        assertEquals(R.mipmap.icon_down, icon(list.findViewById(R.id.commodity_list_screen_two_image)));
        assertEquals(on, color(list, R.id.commodity_list_screen_two_text));
        assertEquals(ContextCompat.getColor(list, R.color.gray_85), color(list, R.id.commodity_list_screen_one_text));

        list.findViewById(R.id.commodity_list_screen_two_layout).performClick(); // again: high to low
        waitFor(() -> nums(grid).get(0) == 30);
        assertEquals(range(30, 21), nums(grid));
        // A second click on the same tab flips both the order and its arrow.
        assertEquals(R.mipmap.icon_up, icon(list.findViewById(R.id.commodity_list_screen_two_image)));

        list.findViewById(R.id.commodity_list_screen_one_layout).performClick(); // 综合: as stored
        waitFor(() -> nums(grid).get(0) == 1);
        // The first tab returns stored order, 1 to 10 again, and becomes the active color.
        assertEquals(range(1, 10), nums(grid));
        assertEquals(on, color(list, R.id.commodity_list_screen_one_text));
    }
}
