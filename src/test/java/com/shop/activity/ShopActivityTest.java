/*
 * Checks the mall home screen: what it shows from the user info, where each banner, grid entry,
 * card and list row leads, and that member-only cards open only after a valid activation code.
 * Screens started from the shop are read back through opened, which consumes the next started
 * intent. Each tap is therefore followed by exactly one read, so that later reads see their own
 * intent.
 */
package com.shop.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends MallNet {

    /**
     * Joins the started class name and one string extra with a space, e.g. "…WebViewActivity
     * 商家推荐". It throws if the tap started nothing, because next is then null.
     */
    private static String opened(ShopActivity shop, String extra) {
        Intent next = shadowOf(shop).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getStringExtra(extra);
    }

    @Test
    public void mallHomeShowsTheUserInfoAndOpensItsEntries() {
        // The unread count is stored before the shop is built, so the unread badge has to show as
        // soon as the screen loads.
        PreferenceUtils.setPrefString(BaseApplication.appContext, "push_unread", "2");
        ShopActivity shop = shop();
        View root = shop.getWindow().getDecorView();
        // The 无抵扣 text is taken as a sign that the user info has loaded before the other texts are
        // asserted.
        waitFor(() -> texts(root).contains("¥ 无抵扣"));
        assertTrue(texts(root).containsAll(List.of("公告：新用户注册送20元购物余额", "开通会员", "附近商家", "私人秘书", "会员专享",
                "领取优惠券", "保温杯", "¥89.00", "¥129.00", "¥10.00")));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.unread).getVisibility());

        ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.ad_view)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName() + " 商家推荐", opened(shop, "title"));
        // The hotcall entry starts a dial intent, so only its tel: data is compared.
        assertEquals("tel:4008001234", module(shop, "hotcall").getDataString());
        View cards = shop.findViewById(R.id.tl_recommend);
        tap(cards, "加粉大师");
        assertEquals(ManagerStoreLoginActivity.class.getName() + " find", opened(shop, "from"));
        ((ListView) shop.findViewById(R.id.shop_listview)).performItemClick(null, 1, 1);
        assertTrue(opened(shop, "url").contains("/sync/productdetails/pid/501/sign/"));
        tap(root, "自营订单");
        assertEquals(WebViewActivity.class.getName() + " 自营订单", opened(shop, "title"));
        for (Module m : UserDataCache.getSingle().getUserInfo().module) { // each entry opens a screen or a dialog
            // Counting the dialogs before each tap lets the assertion accept a new dialog as the
            // result when no intent was started; m.name labels a failure.
            int dialogs = ShadowDialog.getShownDialogs().size();
            assertTrue(m.name, module(shop, m.moduleselect) != null || ShadowDialog.getShownDialogs().size() > dialogs);
        }
    }

    @Test
    public void memberCardsOpenOnlyAfterAnActivationCodeMadeTheAccountAMember() {
        ShopActivity shop = shop();
        View cards = shop.findViewById(R.id.tl_recommend);
        tap(cards, "私人秘书");
        // Before membership, the card only toasts, and the null check below proves it started
        // nothing.
        waitFor(() -> "您还不是会员，请先开通会员".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(shop).getNextStartedActivity());

        OpenMemberActivity member = build(OpenMemberActivity.class, module(shop, "openvip"));
        EditText code = member.findViewById(R.id.activationCodeText);
        View open = member.findViewById(R.id.openMember);
        // This switches the screen to activation-code mode. The empty code is refused locally,
        // since the toast is asserted without waiting.
        member.findViewById(R.id.activationCode).performClick();
        open.performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        code.setText("VIP-1234");
        open.performClick();
        // An unknown code is refused only after the server answers, and the screen stays open.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(member.isFinishing());
        code.setText("VIP-8888");
        open.performClick();
        // A valid code closes the screen. The server then marks the account as a member and the
        // code as used.
        waitFor(member::isFinishing);
        assertTrue(server.user(ACCOUNT).get("member").getAsBoolean());
        assertTrue(server.list("cdkeys").get(0).getAsJsonObject().get("used").getAsBoolean());

        tap(cards, "私人秘书");
        // Peeking waits for the intent without consuming it, so opened can still read it.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        assertTrue(opened(shop, "url").endsWith("need8/secretary/username/" + ACCOUNT + "/appid/1001"));
    }
}
