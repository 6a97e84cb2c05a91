/*
 * Tests TaoShopModuleActivity reached from a sub-category on the women's category page, which
 * OrtherFragmentTest.womenPage() opens. The test checks that the screen's title is the parent
 * category, that the list holds that child's goods, and that tapping a row passes its item id to
 * the started screen.
 */
package com.home.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Net;

import static com.home.fragment.OrtherFragmentTest.womenPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaoShopModuleActivityTest extends Net {

    @Test
    public void subCategoryTapListsThatChildsGoodsAndARowOpensTheDetail() {
        login();
        GridView children = womenPage().findViewById(R.id.items_view);
        children.performItemClick(children.getChildAt(1), 1, 1); // T恤, cid 12

        TaoShopModuleActivity aty = started(TaoShopModuleActivity.class);
        RecyclerView rv = aty.findViewById(R.id.module_list);
        // The list fills asynchronously; three children are the goods of cid 12.
        waitFor(() -> rv.getChildCount() == 3);
        // The title shows the parent category, not the tapped child.
        assertEquals("女装", texts(aty.findViewById(R.id.center_text)).get(0));
        // Joining with "|" gives a readable failure message; contains() checks each title but not
        // their order.
        String shown = String.join("|", texts(rv));
        assertTrue(shown, shown.contains("进口T恤 5号") && shown.contains("纯棉T恤 17号") && shown.contains("进口T恤 29号"));

        rv.getChildAt(0).performClick();
        // The first row is the goods with item id 1005.
        assertEquals("1005", shadowOf(aty).getNextStartedActivity().getStringExtra("item_id"));
    }
}
