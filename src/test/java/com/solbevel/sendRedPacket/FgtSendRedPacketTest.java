/*
 * Robolectric tests of the send-red-packet form opened from the map screen, checked through its
 * views and the server's stored packet. openForm opens the form with amount 20 and count 5 and
 * sets the shared field form, which choosePosition, layer and send read, so each test calls it
 * first. choosePosition picks an address in the position picker. send answers the gender sheet,
 * then checks and confirms the pay sheet that layer finds on top.
 */
package com.solbevel.sendRedPacket;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.*;
import com.solbevel.sendRedPacket.selectePos.AtySelectePos;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import support.PaidAlipay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class FgtSendRedPacketTest extends RedNet {

    /**
     * Activity hosting the form, set by openForm and read by choosePosition, layer and send.
     */
    private AtyContainer form;

    private View openForm() {
        AtyReapacket aty = openMap();
        click(aty.getWindow().getDecorView(), R.id.iv_send_red);
        form = started(AtyContainer.class);
        View v = screen(form);
        type(v, R.id.et_money, "20");
        type(v, R.id.et_num, "5");
        return v;
    }

    /** 红包位置: places around the fix, a keyword search, a range, a tapped place. */
    private void choosePosition(View v) {
        click(v, R.id.ll_position);
        grant(form);
        AtySelectePos pos = started(AtySelectePos.class);
        RecyclerView places = pos.findViewById(R.id.rv);
        // The list fills later, so waitFor runs the main looper until the nearby place shows.
        waitFor(() -> texts(places).contains("人民广场"));
        EditText keyword = pos.findViewById(R.id.input_edittext);
        keyword.setText("广场");
        waitFor(() -> texts(places).contains("来福士广场"));
        // texts gives each row's strings in layout order: the address, then the place name.
        assertEquals(List.of("上海市 上海市 黄浦区 黄浦区人民大道120号", "人民广场"), texts(places.getChildAt(0)));
        keyword.setText("");
        assertEquals("请输入搜索关键字", toast());
        click(pos.getWindow().getDecorView(), R.id.fl_one);
        // The second row's address is what tv_position shows once 确认 is tapped.
        places.getChildAt(1).performClick();
        tap(pos.getWindow().getDecorView(), "确认");
        assertEquals("黄浦区西藏中路268号", texts(v.findViewById(R.id.tv_position)).get(0));
    }

    private View layer() {
        ViewGroup decor = (ViewGroup) form.getWindow().getDecorView();
        // The newest view added over the form's window; the pay sheet and the success layer are
        // read from here.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** 塞钱进红包, 不限 in the gender sheet, 确认支付 in the pay sheet (which shows these). */
    private void send(View v, String... paySheet) {
        click(v, R.id.btn_send);
        View sheet = dialog("不限");
        tap(sheet, "不限");
        tap(sheet, "确定");
        assertTrue(has(layer(), paySheet));
        click(layer(), R.id.btn);
    }


    /** A long press on the first tile, then a drag of it past the second one. */
    private static void dragFirstPastSecond(RecyclerView grid) {
        View first = grid.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share the down time t; a second of looper time after DOWN lets the long press
        // fire and start the drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each row is an action and an x offset: a 10px move, then 1.2 tile widths, with UP there,
        // so the tile ends past its neighbour.
        float[][] moves = {{MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, first.getWidth() * 1.2f}, {MotionEvent.ACTION_UP, first.getWidth() * 1.2f}};
        for (float[] m : moves) grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), (int) m[0], x + m[1], y, 0));
        waitFor(() -> grid.getChildAt(0).getVisibility() == View.VISIBLE);
    }

    @Test
    public void formChecksThenUnpaidPacketStaysOffTheMap() throws Exception {
        View v = openForm();
        // Each row is amount then toast: with 5 packets, 0.04 gives 0.008 each, under the 0.01
        // minimum; 20 passes, but no position is chosen yet.
        String[][] checks = {{"", "请输入正确的 红包金额 与 红包个数"}, {"0.04", "单个红包最小为0.01元"}, {"20", "请选择位置"}};
        for (String[] c : checks) {
            type(v, R.id.et_money, c[0]);
            click(v, R.id.btn_send);
            assertEquals(c[1], toast());
        }

        RecyclerView grid = v.findViewById(R.id.rv);
        touch(grid, 20, 20);
        pickNoPicture(form);
        // Picking nothing leaves one item; a picture makes it two, and the next tap goes to item
        // 1.
        assertEquals(1, grid.getAdapter().getItemCount());
        touch(grid, 20, 20);
        pickPicture(form);
        assertEquals(2, grid.getAdapter().getItemCount());
        View plus = grid.getChildAt(1);
        touch(grid, plus.getLeft() + 20, plus.getTop() + 20);
        pickPicture(form);
        List<String> uploaded = List.copyOf(((FgtSendRedPacket) top(form)).getImgUploadedMap().values());
        dragFirstPastSecond(grid);
        choosePosition(v);
        send(v, "现金红包", "¥ 20", "支付宝支付");
        // Without the PaidAlipay shadow the PayTask stub answers cancelled (6001), so sending
        // fails and the packet stays unpaid.
        waitFor(() -> "发送红包失败.".equals(toast()));

        JsonObject sent = packet("p7");
        // The latitude is compared as micro-degrees: 31.231416 rounds to 31231416.
        assertEquals("false distan 31231416", sent.get("paid") + " " + sent.get("pack_range").getAsString() + " " + Math.round(sent.get("lat").getAsDouble() * 1e6));
        assertTrue(uploaded.get(0).startsWith("http://127.0.0.1:18080/files/"));
        assertEquals(uploaded.get(1) + "," + uploaded.get(0), sent.get("img").getAsString()); // in the dragged grid order
    }

    @Test
    public void balancePacketIsPaidFromTheWalletAtOnce() {
        View v = openForm();
        click(v, R.id.ll_type);
        tap(dialog("余额红包"), "余额红包");
        assertEquals("最多88.50元", ((EditText) v.findViewById(R.id.et_money)).getHint().toString());
        type(v, R.id.et_money, "10");
        choosePosition(v);
        send(v, "余额红包", "¥ 10", "钱包余额");
        waitFor(() -> has(layer(), "红包发送成功"));
        assertEquals("true 2.5", packet("p7").get("paid") + " " + wallet().get("balance"));
    }

    /**
     * The shadow answers 9000; listing com.alipay makes Robolectric instrument that package so the
     * shadow can apply.
     */
    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay")
    public void paidPacketShowsSuccessLayer() {
        View v = openForm();
        choosePosition(v);
        send(v, "现金红包", "¥ 20", "支付宝支付");
        waitFor(() -> has(layer(), "红包发送成功"));
        click(layer(), com.huawutong.jushengzhuan.R.id.iv);
        assertTrue(form.isFinishing());
    }
}
