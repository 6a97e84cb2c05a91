/*
 * Checks that the merchant menu reached through merchantLogin() lists five tiles in a fixed order,
 * and that tapping the first one, 会员管理, starts no screen.
 */
package com.bralevo.activity.manager;

import android.widget.GridView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SailsManagerActivityTest extends Net {

    @Test
    public void showsTheFiveTilesAndMemberManagementOpensNothing() {
        login();
        SailsManagerActivity aty = Robolectric.buildActivity(SailsManagerActivity.class, ManagerStoreLoginActivityTest.merchantLogin()).setup().get();
        GridView grid = aty.findViewById(R.id.sails_grid);
        // The tiles appear asynchronously, so the test waits for all five children before reading
        // them.
        waitFor(() -> grid.getChildCount() == 5);
        assertEquals(List.of("会员管理", "编辑资料", "查询卡号", "卡密充值", "修改密码"), texts(grid));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // A null next-started intent means the click on position 0 started no activity at all.
        assertNull(shadowOf(aty).getNextStartedActivity());
    }
}
