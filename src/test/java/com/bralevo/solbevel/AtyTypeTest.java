/*
 * Tests the category screen opened from the main screen's type entry. The first-level list loads
 * four categories while the child grid stays empty. Tapping a category fills the grid with its
 * children and moves the highlight colour to that row. Tapping a child opens AtySearch, which in
 * turn starts CommodityListActivity with the child's name as keywords.
 */
package com.bralevo.solbevel;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralavik.activity.CommodityListActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtyTypeTest extends Net {

    /**
     * Reads the text colour of the tv in the row at this child index. It matches the adapter
     * position only while rows from the first onward are on screen, as with these four categories.
     */
    private static int color(RecyclerView first, int position) {
        return ((TextView) first.getChildAt(position).findViewById(R.id.tv)).getCurrentTextColor();
    }

    @Test
    public void typeEntryListsCategoriesAFirstLevelTapShowsItsChildrenAndAChildSearchesItsName() {
        login();
        AtyType aty = open(R.id.main_type, AtyType.class);
        RecyclerView first = aty.findViewById(R.id.rv_first), grid = aty.findViewById(R.id.rv);
        waitFor(() -> first.getChildCount() == 4);
        assertEquals(List.of("女装", "男装", "美食", "家居"), texts(first));
        // The grid has no items until a first-level row is tapped.
        assertEquals(0, grid.getAdapter().getItemCount());

        first.getChildAt(1).performClick();
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(List.of("衬衫", "夹克", "休闲裤"), texts(grid));
        // The tapped row takes the highlight colour while the previously first row reverts to
        // grey.
        assertEquals(Color.parseColor("#FF3B5F"), color(first, 1));
        assertEquals(Color.parseColor("#A2A2A2"), color(first, 0));

        grid.getChildAt(1).performClick();
        AtySearch search = started(AtySearch.class);
        // The list intent is read from AtySearch, so the child tap must pass through search before
        // CommodityListActivity opens.
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("夹克", list.getStringExtra("keywords"));
    }
}
