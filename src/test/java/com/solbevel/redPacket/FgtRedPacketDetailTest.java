/*
 * Covers the packet-detail fragment opened through RedNet.detail. It checks what the fragment
 * shows, favouriting, commenting once, crediting each account once, the failure dialog for unknown
 * ids and the back-blocking countdown. It also covers the big image and screens ended while
 * replies are still on their way. Several tests hold server's monitor so its replies wait until a
 * screen is destroyed; this delays them only where the server's handling locks the same object.
 */
package com.solbevel.redPacket;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;
import com.google.gson.*;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.*;
import com.solbevel.bean.redPacket.RedpacketDetailBean;
import com.solbevel.custom.SweetAlert.SweetAlertDialog;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import static baselibrary.karision.com.baselibrary.utils.PreferenceUtils.setPrefString;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FgtRedPacketDetailTest extends RedNet {

    @Test
    public void openShowsPacketOpenersCommentsTogglesFavouriteAndCommentsOnce() {
        View v = screen(detail(openMap(), "p1"));
        // The comment text and the opener count arrive with the packet, so the rest is asserted
        // only after they show.
        waitFor(() -> has(v, "谢谢老板", "等2人"));
        assertTrue(has(v, "小美", "1.88", "新店开业，欢迎光临", "评论 (1条)", "老王"));

        click(v, R.id.iv_favorite);
        waitFor(() -> icon(v.findViewById(R.id.iv_favorite)) == R.drawable.favorite_yet);
        // The wallet already held p2, so p1 is appended after it.
        assertEquals("[\"p2\",\"p1\"]", wallet().get("favourites").toString());

        comment(v, "抢到了");
        waitFor(() -> "评论成功".equals(toast()));
        click(v, R.id.iv_comment);
        // The second comment is refused on the screen itself, with no wait for the server.
        assertEquals("您已评论过", toast());
    }

    private void comment(View v, String text) {
        click(v, R.id.iv_comment);
        View box = dialog("评论");
        ((EditText) find(box, e -> e instanceof EditText)).setText(text);
        tap(box, "评论");
    }

    @Test
    public void unknownPacketShowsFailureDialog() {
        AtyContainer d = detail(openMap(), "p99");
        // A dialog showing 提示 is awaited and must be the SweetAlert kind.
        Dialog failure = shownDialog(v -> has(v, "提示"));
        assertTrue(failure instanceof SweetAlertDialog);
        tap(failure.getWindow().getDecorView(), "确定");
        // Confirming the failure finishes the container.
        assertTrue(d.isFinishing());
    }

    @Test
    public void countdownBlocksBackUntilItEnds() {
        // A 2-second wait on p2 makes the detail run a countdown.
        packet("p2").addProperty("wait_sec", 2);
        AtyContainer d = detail(openMap(), "p2");
        TextView countdown = screen(d).findViewById(R.id.tv_return_des);
        waitFor(() -> countdown.getText().toString().startsWith("倒计时"));
        // Back is ignored while the countdown runs.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        // The label empties when the countdown ends, and back then finishes the screen.
        waitFor(() -> countdown.getText().toString().isEmpty());
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    @Test
    public void creditsOncePerAccountAndServerRefusesSecondComment() {
        AtyReapacket aty = openMap();
        // The same account opens p1 twice.
        for (int i = 0; i < 2; i++) {
            View v = screen(detail(aty, "p1"));
            waitFor(() -> has(v, "1.88"));
        }
        // 12.50 + 1.88 = 14.38 shows a single credit despite two openings, and the openers list
        // holds 2.
        assertEquals(14.38, wallet().get("balance").getAsDouble(), 0.001);
        assertEquals(2, packet("p1").getAsJsonArray("openers").size());

        // The lenient parser accepts the single-quoted JSON.
        JsonElement other = new JsonParser().parse("{'account':'18600000002'}");
        server.list("users").add(other);
        // Swapping the stored token makes the next screen act as the new account.
        setPrefString(aty, "token", server.newToken("18600000002"));
        View v = screen(detail(Robolectric.buildActivity(AtyReapacket.class).setup().get(), "p1"));
        waitFor(() -> has(v, "1.87"));
        assertEquals("9.87", wallet("18600000002").get("balance").toString());

        // commented elsewhere after this screen opened: the server refuses a second comment
        packet("p1").getAsJsonArray("comments").add(other);
        // This screen loaded before that comment was added, so the 您已评论过 refusal comes from the
        // server, and the comment count stays at 2.
        comment(v, "再评一次");
        waitFor(() -> "您已评论过".equals(toast()));
        assertEquals(2, packet("p1").getAsJsonArray("comments").size());
    }

    @Test
    public void bigImageShowsTheTappedPictureAndSavesIt() {
        AtyContainer d = detail(openMap(), "p1");
        RecyclerView images = screen(d).findViewById(R.id.imageRecyclerView);
        waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(1).performClick();
        waitFor(() -> top(d) instanceof FgtViewBigImg && ((ImageView) screen(d).findViewById(R.id.iv_pin)).getDrawable() != null);
        // the stand-in's pictures are one colour each, by name
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen(d).findViewById(R.id.iv_pin)).getDrawable();
        // Child 1 is the second picture, so its pixel must equal that path's hash with the alpha
        // byte forced to 0xFF, which makes it opaque.
        assertEquals("img/shop2.png".hashCode() | 0xFF000000, shown.getBitmap().getPixel(1, 1));
        tap(screen(d), "保存");
        // The toast carries the saved path after its prefix; stripping the prefix gives the file,
        // which must be non-empty.
        assertTrue(new File(toast().replace("保存成功，位于 ", "")).length() > 0);
    }

    @Test
    public void closingWhileRepliesOrTheCountdownAreStillComingIsSafe() {
        AtyReapacket aty = openMap();
        synchronized (server) { // the packet comes after the screen is gone
            // This first screen is destroyed while the server is held, so its packet reply lands
            // afterwards.
            detailController(aty, "p1").pause().stop().destroy();
        }
        // The second screen stays alive until the packet and comments load.
        ActivityController<AtyContainer> c = detailController(aty, "p1");
        View v = screen(c.get());
        waitFor(() -> has(v, "谢谢老板", "等2人"));
        synchronized (server) { // and so do the replies to these
            // A comment refresh, a favourite and a comment are all sent while held. Their replies,
            // and the countdown, reach a destroyed screen.
            drag(v.findViewById(R.id.fl_comment).findViewById(R.id.srl), 300);
            click(v, R.id.iv_favorite);
            comment(v, "抢到了");
            c.pause().stop().destroy();
        }
        runFor(1500); // and the next countdown tick
    }

    @Test
    public void leavingTheBigImageBeforeItLoadsIsSafe() {
        AtyContainer d = detail(openMap(), "p1");
        RecyclerView images = screen(d).findViewById(R.id.imageRecyclerView);
        waitFor(() -> images.getChildCount() == 2 && has(screen(d), "谢谢老板", "等2人"));
        synchronized (server) { // the picture comes after the page is gone
            images.getChildAt(0).performClick();
            waitFor(() -> top(d) instanceof FgtViewBigImg);
            Fragment big = top(d);
            // Back pops the big image; its view turning null shows it was torn down before the
            // picture arrived.
            d.onBackPressed();
            waitFor(() -> big.getView() == null);
        }
        // The picture reply is then delivered to the gone page; the test passes if nothing throws.
        runFor(1000);
    }

    @Test
    public void adLayerWithoutPicturesShows() {
        AtyContainer d = detail(openMap(), "p1");
        waitFor(() -> has(screen(d), "等2人"));
        ViewGroup decor = (ViewGroup) d.getWindow().getDecorView();
        // Counting the decor's children first lets the wait detect exactly one new layer.
        int layers = decor.getChildCount();
        ((FgtRedPacketDetail) top(d)).showLayer(new RedpacketDetailBean.Data());
        waitFor(() -> decor.getChildCount() == layers + 1);
    }
}
