/*
 * Logs in, opens the enterprise list from the main screen, and checks its paging and its industry
 * filter through the MallNet steps. The first page must hold 10 rows whose views give 40 texts,
 * four per row (name, phone, region, address). Pulling up by 300 dp loads more rows, to 12.
 * Picking 教育 narrows the list to 4 rows.
 */
package com.shop.activity;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EnterpriseListActivityTest extends MallNet {

    @Test
    public void enterprisesListTenAPageWithRegionAndAddressAndFilterByIndustry() {
        login();
        EnterpriseListActivity aty = open(R.id.main_enterprise, EnterpriseListActivity.class);
        // Waiting on both counts means the rows are bound and showing text, not only counted by
        // the adapter.
        waitFor(() -> rows(aty) == 10 && texts(list(aty)).size() == 40);
        assertEquals(List.of("冯波", "13900000012", "地区：广东省深圳市南山区", "详细地址：人民路12号"), texts(list(aty)).subList(0, 4));
        // A negative dy scrolls to the last row and then drags upward, which loads the next page
        // rather than refreshing.
        pull(aty, -300);
        waitFor(() -> rows(aty) == 12);

        industry(aty, "教育");
        waitFor(() -> rows(aty) == 4 && texts(list(aty)).size() == 16);
        assertTrue(texts(list(aty)).containsAll(List.of("韩雪", "宋佳", "郑凯", "高峰")));
    }
}
