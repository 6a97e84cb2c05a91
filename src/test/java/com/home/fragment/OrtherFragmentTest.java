package com.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.home.activity.TaoShopModuleActivity;
import com.huawutong.jushengzhuan.MainActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Net;

import static com.home.fragment.HomeFragmentTest.nums;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrtherFragmentTest extends Net {

    @Test
    public void categoryTabShowsItsChildrenGoodsAndHotListAndOpensAChild() {
        login();
        MainActivity main = HomeFragmentTest.openHome();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        waitFor(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(1).performClick(); // 女装
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null
                && nums(main.getSupportFragmentManager().findFragmentByTag("tab1").getView()).size() > 8);
        View page = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        GridView children = page.findViewById(R.id.items_view);
        assertEquals(List.of("连衣裙", "T恤", "半身裙"), texts(children));
        assertEquals(List.of(1, 5, 9, 13, 17, 21, 25, 29), nums(page.findViewById(R.id.grid_view)));
        RecyclerView hot = page.findViewById(R.id.recommend_list);
        assertEquals(8, hot.getAdapter().getItemCount());
        assertEquals(List.of(29, 25), nums(hot).subList(0, 2));

        children.performItemClick(children.getChildAt(1), 1, 1);
        Intent module = shadowOf(main).getNextStartedActivity();
        assertEquals(TaoShopModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("女装", module.getStringExtra("title"));
        assertEquals(1, module.getIntExtra("position", -1));
        assertEquals(List.of("11", "12", "13"), module.getStringArrayListExtra("lists"));
    }
}
