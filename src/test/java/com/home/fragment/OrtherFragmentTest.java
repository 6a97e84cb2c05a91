/*
 * Robolectric tests of the second category tab (女装) in MainActivity, a fragment tagged tab1. The
 * tests check its child categories, its goods grid and its hot list. womenPage() opens the tab
 * after login() and waits for all three to fill.
 */
package com.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.home.bean.ClassBean;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;
import com.utils.CustomHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.Net;

import static com.home.fragment.HomeFragmentTest.nums;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrtherFragmentTest extends Net {

    /** MainActivity's 女装 tab, once its page shows its children and goods. */
    public static View womenPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // The tab bar fills in once the category reply arrives. Index 1 is 女装, which follows 首页.
        waitFor(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(1).performClick();
        waitFor(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab1");
            // The page's view exists only after the fragment is created. More than eight numbered
            // goods means the eight-item grid is filled and the hot list has started too.
            return page != null && page.getView() != null && nums(page.getView()).size() > 8
                    && ((GridView) page.getView().findViewById(R.id.items_view)).getChildCount() == 3;
        });
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    @Test
    public void categoryTabShowsItsChildrenGoodsAndHotList() {
        login();
        View page = womenPage();
        assertEquals(List.of("连衣裙", "T恤", "半身裙"), texts(page.findViewById(R.id.items_view)));
        // The grid shows eight goods: every fourth number from 1 to 29.
        assertEquals(List.of(1, 5, 9, 13, 17, 21, 25, 29), nums(page.findViewById(R.id.grid_view)));
        RecyclerView hot = page.findViewById(R.id.recommend_list);
        assertEquals(8, hot.getAdapter().getItemCount());
        // The hot list holds the same eight goods, starting from the highest, 29 and then 25.
        assertEquals(List.of(29, 25), nums(hot).subList(0, 2));
    }

    @Test
    public void aCategoryWithoutCidEndsItsRefreshAndAListHandedOverAgainIsKept() {
        login();
        // The first category's cid is blanked before MainActivity is built, so tab1 has no cid to
        // load with. The test passes once its CustomHeader is no longer shown.
        server.list("classes").get(0).getAsJsonObject().addProperty("cid", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        waitFor(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(1).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1").getView() != null);
        View header = find(main.getSupportFragmentManager().findFragmentByTag("tab1").getView(), v -> v instanceof CustomHeader);
        waitFor(() -> !header.isShown());

        // Gson builds a ClassBean from an empty object, so its fields keep their defaults. The
        // fragment is created with index 0 and is never attached. Handing it the same list twice
        // must leave the list with its one element.
        List<ClassBean> classes = new ArrayList<>(List.of(new Gson().fromJson("{}", ClassBean.class)));
        OrtherFragment page = new OrtherFragment(0);
        page.dataTransmission(classes);
        page.dataTransmission(classes);
        assertEquals(1, classes.size());
    }
}
