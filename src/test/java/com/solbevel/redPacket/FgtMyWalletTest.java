/*
 * Drives the wallet fragment hosted in AtyContainer and the fragments its buttons push, checking
 * what they show and what the server stores. open starts from a newly opened wallet and keeps its
 * view in wallet. It then waits until the pushed fragment is on top and shows a given text. Tests
 * compare screen(w) with wallet to see that a screen returned to the wallet.
 */
package com.solbevel.redPacket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.*;
import com.solbevel.redPacket.wallet.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The wallet and the screens of its buttons: profile, withdraw (+ log), top-up, favourites. */
@RunWith(RobolectricTestRunner.class)
public class FgtMyWalletTest extends RedNet {

    /**
     * Both fields are set by open, or by the test itself, so later waits can tell when the wallet
     * is on top again.
     */
    private AtyContainer w;
    private View wallet;

    private View open(int button, Class<?> type, String shown) {
        w = openWallet();
        wallet = screen(w);
        click(wallet, button);
        // The wait needs both the fragment class and a text, so a pushed fragment that has not
        // loaded yet does not pass.
        waitFor(() -> type.isInstance(top(w)) && has(screen(w), shown));
        return screen(w);
    }

    @Test
    public void showsProfileBalanceAndPagedLog() {
        w = openWallet();
        View v = screen(w);
        RecyclerView rv = v.findViewById(R.id.rv_red_wallet);
        // The first page of the log holds 20 rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals(R.drawable.red_wallet_male, icon(v.findViewById(R.id.iv_gender)));
        // The first row's first text names a received packet from 北京见.
        assertEquals("领取红包：北京见", texts(rv.getChildAt(0)).get(0));
        rv.scrollToPosition(19);
        // The list must be at its bottom before the drag, so that the upward drag loads more
        // rather than refreshing; the next page adds 3, giving 23.
        waitFor(() -> !rv.canScrollVertically(1));
        drag(v.findViewById(R.id.srl_red_wallet), -400);
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
    }


    @Test
    public void profileUploadsPictureSetsGenderAndSavesNickname() throws Exception {
        View v = open(R.id.ll_userinfo, FgtRedUserInfo.class, "红包达人");
        click(v, R.id.ll_upload_header);
        // The invalid file goes first: its progress must close and leave the profile ready for the
        // real picture.
        pickNoPicture(w);
        click(v, R.id.ll_upload_header);
        pickPicture(w);
        click(v, R.id.ll_change_gender);
        tap(dialog("女"), "女");
        assertTrue(has(v, "女"));
        // A name of one blank is refused just like an empty one, with 请输入昵称.
        type(v, R.id.et_name, " ");
        click(v, R.id.btn_change);
        assertEquals("请输入昵称", toast());
        type(v, R.id.et_name, "小红");
        click(v, R.id.btn_change);
        waitFor(() -> screen(w) == wallet && has(wallet, "小红"));
        // The uploaded picture must be stored as the wallet's head_logo, pointing into the
        // server's files.
        assertTrue(wallet().get("head_logo").getAsString().startsWith("http://127.0.0.1:18080/files/"));
        // Choosing 女 must switch the wallet's gender icon to red_wallet_famale.
        assertEquals(R.drawable.red_wallet_famale, icon(wallet.findViewById(R.id.iv_gender)));
    }

    @Test
    public void withdrawChecksFormTakesBalanceRefusesMoreAndIsLogged() {
        View v = open(R.id.tv_withdraw, FgtRedWithdraw.class, "12.5"), tags = v.findViewById(R.id.tagview);
        Runnable send = () -> click(v, R.id.btn_withdraw);
        // Each send is checked against one missing field in order: amount, account, account name.
        // These toasts are asserted at once, so the checks are local.
        send.run();
        assertEquals("请选择提现金额", toast());
        tap(tags, "50");
        send.run();
        assertEquals("请输入支付宝账号", toast());
        type(v, R.id.et_alipay_account, "138");
        send.run();
        assertEquals("请输入支付宝账户姓名", toast());
        type(v, R.id.et_alipay_account_name, "李四");
        send.run();
        // 50 exceeds the 12.50 balance and the server refuses it; 10 succeeds, leaving 12.50 − 10
        // = 2.50.
        waitFor(() -> "余额不足".equals(toast()));
        tap(tags, "10");
        send.run();
        waitFor(() -> screen(w) == wallet && has(wallet, "2.50"));

        click(wallet, R.id.tv_withdraw);
        waitFor(() -> top(w) instanceof FgtRedWithdraw);
        tap(screen(w), "提现记录");
        // The log shows the new request as waiting, with its account and name, next to an already
        // approved entry.
        waitFor(() -> has(screen(w), "等待审核", "提现到支付宝 138（李四）", "10.00", "审核通过"));
    }

    @Test
    public void topUpConfirmsTheChosenOptionFromBalance() {
        View v = open(R.id.tv_charge, FgtRedCharge.class, "话费50元");
        assertTrue(has(v, "12.50", "话费10元", "话费30元"));
        tap(v, "话费30元");
        click(v, R.id.btn_charge);
        // 30 exceeds 12.50 and is refused; 10 leaves 2.50, as in the withdraw test.
        waitFor(() -> "余额不足".equals(toast()));
        tap(v, "话费10元");
        click(v, R.id.btn_charge);
        waitFor(() -> screen(w) == wallet && has(wallet, "2.50"));
        assertEquals("充值成功：话费10元，话费稍后到账", toast());
    }

    @Test
    public void favouritesAreListedDeletedAndOpened() {
        // p1 is added on the server before opening, so the list shows p1 (from 小美) in its first
        // row alongside a second favourite.
        wallet().getAsJsonArray("favourites").add("p1");
        View v = open(R.id.fl_my_favorite, FgtRedFavorite.class, "新店开业，欢迎光临");
        RecyclerView rv = v.findViewById(R.id.rv_red_favorite);
        assertTrue(has(rv.getChildAt(0), "小美", "新店开业，欢迎光临"));
        click(rv.getChildAt(0), R.id.iv_del);
        tap(dialog("确定"), "确定");
        // Deleting the first row leaves a single row, the 周末大促 packet.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && has(rv, "周末大促，全场五折"));
        rv.getChildAt(0).performClick();
        // Tapping the remaining row pushes the detail fragment for that packet, which shows 老王.
        waitFor(() -> top(w) instanceof FgtRedPacketDetail && has(screen(w), "老王"));
    }
}
