/*
 * Robolectric tests of the home tab in MainActivity, run against the server data that Net exposes
 * as server.state. Each test calls login() and then openHome(), which waits until the goods grid
 * holds its first ten numbered goods. Goods are identified by the number before 号 at the end of
 * their text: nums() reads these numbers and range() builds the expected lists. Clicks are checked
 * through opened(), which takes started Intents one at a time in order, so each check must follow
 * its click in the same order.
 */
package com.home.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.OrderActivity;
import com.bralevo.activity.BusinessListActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.solbevel.AtyContainer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import support.Net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends Net {
    /**
     * LIST and DETAIL are the class names that opened() compares with an Intent's component. URL
     * is the prefix of the image addresses the server returns, so the activity.png and food.png
     * routes can be checked by their full url.
     */
    private static final String LIST = CommodityListActivity.class.getName(), DETAIL = CommodityDetailActivity.class.getName(),
            URL = "http://127.0.0.1:18080/img/";

    /** MainActivity (logged in) showing the home page's first goods. */
    public static MainActivity openHome() {
        // setup() runs create through resume, and the server replies arrive later, which is why
        // the wait follows. Without an earlier login(), MainActivity opens LoginActivity instead,
        // as MainActivityTest shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> nums(main.findViewById(R.id.likeGridView)).size() == 10);
        return main;
    }

    /** The goods shown under a view by their numbers ("纯棉连衣裙 1号" is 1). */
    public static List<Integer> nums(View view) {
        List<Integer> out = new ArrayList<>();
        for (String text : texts(view)) {
            // The digits must sit directly before a final 号, so "纯棉连衣裙 1号" yields 1, while
            // "¥19.90" or "100人已买" are skipped. The result keeps the order that texts(view)
            // returns.
            Matcher m = Pattern.compile("(\\d+)号$").matcher(text);
            if (m.find()) out.add(Integer.parseInt(m.group(1)));
        }
        return out;
    }

    public static List<Integer> range(int from, int to) {
        List<Integer> out = new ArrayList<>();
        // Both ends are inclusive and the step follows the direction. add() always returns true,
        // so the loop stops right after it adds the value to. range(30, 21) gives 30, 29 … 21 (ten
        // values), and range(5, 5) gives just 5.
        for (int i = from; out.add(i) && i != to; i += from < to ? 1 : -1) ;
        return out;
    }

    /** Scrolls to the end and pulls up until the load ends. */
    public static void loadMore(View refresh, View content) {
        // Climbs from content to its nearest ScrollView ancestor, which is the view that actually
        // scrolls.
        View scroll = content;
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        // 1 << 20 is 1048576 px, far beyond the page. ScrollView clamps the value and leaves the
        // view at its bottom, so the upward drag that follows counts as a pull-up.
        scroll.scrollTo(0, 1 << 20);
        drag(refresh, -300);
        // The footer shows 正在加载... while a page loads. Once that text is gone, the new rows are in
        // place, or no rows were added if the last page had already loaded.
        waitFor(() -> !texts(refresh).contains("正在加载..."));
    }

    private static Dialog adPopUp() {
        // The ad pop-up is told apart from other dialogs by its ad_content view.
        return shownDialog(v -> v.findViewById(R.id.ad_content) != null);
    }

    private static void opened(String screen, String... extras) {
        // Takes the oldest started Intent not yet checked, so successive calls match successive
        // clicks. If nothing was started, the null Intent throws.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An Intent without a component, such as the ACTION_VIEW one from the browser button, is
        // matched by its action.
        assertEquals(screen, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        // extras holds name/value pairs. Values pass through String.valueOf, so an int extra 11
        // matches "11", an empty-string extra matches "", and an absent extra would read "null".
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], String.valueOf(i.getExtras().get(extras[k])));
    }

    @Test
    public void refreshFillsThePageAndThePopUpShowsTextOrPictureAndSetsTheClipboard() {
        login();
        MainActivity main = openHome();
        // The banner's first child is its ViewPager, and the server's home data fills four pages.
        assertEquals(4, ((ViewPager) ((ViewGroup) main.findViewById(R.id.bannerView)).getChildAt(0)).getAdapter().getCount());
        assertEquals(List.of("品牌特卖", "连衣裙", "爆款", "活动", "浏览器", "行业联盟", "我的订单", "门店登录"),
                texts(main.findViewById(R.id.tao_shop_btn)));
        assertEquals(2, ((ListView) main.findViewById(R.id.tao_shop_list)).getChildCount());
        assertEquals(range(1, 10), nums(main.findViewById(R.id.likeGridView)));
        assertTrue(texts(main.findViewById(R.id.likeGridView)).containsAll(List.of("可抵扣5元", "¥19.90", "100人已买")));
        RecyclerView recommend = main.findViewById(R.id.tao_shop_recommend);
        assertEquals(6, recommend.getAdapter().getItemCount());
        // The second recommended item is good 6, which the routing test expects to open as item
        // 1006.
        assertEquals(List.of(1, 6), nums(recommend).subList(0, 2));

        // The first pop-up comes up in text mode. Its confirm button closes it and opens the brand
        // list.
        Dialog ad = adPopUp();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_text).getVisibility());
        assertEquals("品牌特卖今日开场，全场领券立减", texts(ad.findViewById(R.id.ad_content)).get(0));
        ad.findViewById(R.id.ad_confirm).performClick();
        assertFalse(ad.isShowing());
        opened(LIST, "title", "品牌特卖", "tag", "brand");

        // past onResume's clipboard check, a pull-to-refresh brings the picture mode
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Changes to server.state apply to the next request: picture mode, a clipboard text, and
        // an empty main_banner for the refreshed page.
        JsonObject pop = server.state.getAsJsonObject("pop");
        pop.addProperty("pop_mode", "1");
        pop.addProperty("clipboard", "￥Pic2Ab￥");
        server.state.getAsJsonObject("home").add("main_banner", new JsonArray());
        // The page is scrolled to its top first, so that the downward drag of 300 acts as a
        // pull-to-refresh.
        main.findViewById(R.id.scrollView).scrollTo(0, 0);
        drag(main.findViewById(R.id.refreshLayout), 300);
        Dialog picture = adPopUp();
        assertEquals(View.VISIBLE, picture.findViewById(R.id.ad_image_layout).getVisibility());
        ClipboardManager clip = main.getSystemService(ClipboardManager.class);
        // The picture pop-up copies its clipboard text to the system clipboard.
        assertEquals("￥Pic2Ab￥", clip.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> ((ListView) main.findViewById(R.id.tao_shop_list)).getChildCount() == 0);
    }

    @Test
    public void bannerButtonsListAndFixedEntriesRouteByTheirClickClass() {
        login();
        MainActivity main = openHome();
        // Banner page 0 routes to a category list and page 1 to a goods detail.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bannerView)).getChildAt(0);
        pager.getChildAt(0).performClick();
        opened(LIST, "title", "连衣裙专场", "cid", "11");
        pager.getChildAt(1).performClick();
        opened(DETAIL, "item_id", "1001");

        GridView buttons = main.findViewById(R.id.tao_shop_btn);
        // There is one row per button position: the expected screen first, then the extra
        // name/value pairs that copyOfRange passes to opened(). Empty values must be present as
        // empty strings. The browser row (ACTION_VIEW) has no component and no extras.
        String[][] routes = {{LIST, "title", "品牌特卖", "tag", "brand", "cid", ""}, {LIST, "title", "连衣裙", "tag", "", "cid", "11"},
                {DETAIL, "item_id", "1002"}, {WebViewActivity.class.getName(), "title", "活动", "url", URL + "activity.png"},
                {Intent.ACTION_VIEW}, {BusinessListActivity.class.getName(), BusinessListActivity.KEY_TYPE, "1", "title", "行业联盟"},
                {OrderActivity.class.getName()}, {ManagerStoreLoginActivity.class.getName()}};
        for (int i = 0; i < routes.length; i++) {
            // performItemClick goes through the GridView's item listener, with both position and
            // id set to i.
            buttons.performItemClick(buttons.getChildAt(i), i, i);
            opened(routes[i][0], Arrays.copyOfRange(routes[i], 1, routes[i].length));
        }

        ListView list = main.findViewById(R.id.tao_shop_list);
        // The shop list's two rows route differently: row 0 opens a category list and row 1 opens
        // a web page for its picture.
        list.performItemClick(list.getChildAt(0), 0, 0);
        opened(LIST, "title", "男装上新", "cid", "21");
        list.performItemClick(list.getChildAt(1), 1, 1);
        opened(WebViewActivity.class.getName(), "url", URL + "food.png");

        main.findViewById(R.id.iv_limit_buy).performClick();
        opened(AtyContainer.class.getName());
        // Each fixed entry opens the list with its own title and tag and an empty cid.
        int[] fixed = {R.id.iv_rexiao, R.id.iv_paihang, R.id.iv_99, R.id.iv_sign, R.id.hotRecommendMore};
        String[][] lists = {{"热销商品", "brand"}, {"排行榜", "popular"}, {"9块9包邮", "9k9"}, {"大牌精选", "chosen"}, {"热门推荐", "mtid,4092"}};
        for (int i = 0; i < fixed.length; i++) {
            main.findViewById(fixed[i]).performClick();
            opened(LIST, "title", lists[i][0], "tag", lists[i][1], "cid", "");
        }

        GridView goods = main.findViewById(R.id.likeGridView);
        // Grid position 2 is good 3, whose detail id is 1003.
        goods.performItemClick(goods.getChildAt(2), 2, 2);
        opened(DETAIL, "item_id", "1003");
        ((RecyclerView) main.findViewById(R.id.tao_shop_recommend)).getChildAt(1).performClick();
        opened(DETAIL, "item_id", "1006");
    }

    @Test
    public void loadMoreAppendsUntilTheLastPageSortAndRefreshRestartFromPageOneAndTheSortToggles() {
        login();
        MainActivity main = openHome();
        View refresh = main.findViewById(R.id.refreshLayout), grid = main.findViewById(R.id.likeGridView);
        ViewGroup sort = main.findViewById(R.id.sortView);
        // A first pull-up runs at the default order, so the sort that follows must restart from
        // page one rather than append.
        loadMore(refresh, grid);
        sort.getChildAt(1).performClick(); // 价格: highest first
        waitFor(() -> nums(grid).size() == 10);
        // Descending price order shows goods 30 down to 21. There are thirty goods in all, ten to
        // a page.
        assertEquals(range(30, 21), nums(grid));
        loadMore(refresh, grid);
        // The second page appends 20 … 11 below the first, for twenty rows.
        assertEquals(range(30, 11), nums(grid));

        main.findViewById(R.id.scrollView).scrollTo(0, 0);
        drag(refresh, 300);
        // A pull-down refresh goes back to page one, so the grid shows 1 … 10 again.
        waitFor(() -> nums(grid).equals(range(1, 10)));
        loadMore(refresh, grid);
        // Each pull-up adds ten: first 1–20, then 1–30, which is the last page.
        assertEquals(range(1, 20), nums(grid));
        loadMore(refresh, grid);
        assertEquals(range(1, 30), nums(grid));
        loadMore(refresh, grid); // past the last page: nothing more
        assertEquals(range(1, 30), nums(grid));

        sort.getChildAt(1).performClick(); // 价格 again: lowest first
        waitFor(() -> nums(grid).size() == 10);
        assertEquals(range(1, 10), nums(grid));
    }
}
