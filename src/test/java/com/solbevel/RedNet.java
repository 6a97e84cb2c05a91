package com.solbevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;
import com.google.gson.JsonObject;
import com.huawutong.jushengzhuan.MainActivity;
import com.bralevo.lib.custom.CustomDialog;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.common.permission.PermissionActivityResult;
import com.solbevel.redPacket.FgtRedPacketDetail;
import java.io.*;
import java.util.List;
import java.util.function.Predicate;
import me.yokeyword.fragmentation.SupportFragment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import support.Net;

import static org.robolectric.Shadows.shadowOf;

/** Red-packet tests: the map from MainActivity's 红包 entry, and the screens it starts. */
public abstract class RedNet extends Net {

    protected AtyReapacket openMap() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_red_packet).performClick();
        return Robolectric.buildActivity(AtyReapacket.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    protected AtyContainer openWallet() {
        AtyReapacket aty = openMap();
        click(aty.findViewById(android.R.id.content), R.id.fl_redpacket_money);
        AtyContainer w = next(aty);
        waitFor(() -> has(screen(w), "红包达人", "12.50")); // the seeded wallet, not one a test before left
        return w;
    }

    /** Builds the activity of this class started last (past permission requests). */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent i;
        do i = shadowOf(from).getNextStartedActivity(); while (!type.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildActivity(type, i).setup().get();
    }

    protected static AtyContainer next(Activity from) {
        return started(from, AtyContainer.class);
    }

    protected static AtyContainer detail(Activity from, String packId) {
        AtyContainer.Companion.startFgt(from, FgtRedPacketDetail.Companion.newInstance(packId, ""));
        return next(from);
    }

    protected static Fragment top(FragmentActivity a) {
        Fragment top = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SupportFragment) top = f;
        return top;
    }

    protected static View screen(FragmentActivity a) {
        return top(a).getView();
    }

    /** The dialog shown last, skipping the home page's ad pop-up, which may come at any time. */
    protected static Dialog shown() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (!(d instanceof CustomDialog)) last = d;
        return last;
    }

    protected static View dialog() {
        return shown().getWindow().getDecorView();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean has(View v, String... shown) {
        return texts(v).containsAll(List.of(shown));
    }

    protected static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    protected static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    protected static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static View find(View root, Predicate<View> test) {
        View found = test.test(root) ? root : null;
        if (root instanceof ViewGroup) for (int i = 0; found == null && i < ((ViewGroup) root).getChildCount(); i++) found = find(((ViewGroup) root).getChildAt(i), test);
        return found;
    }

    protected static void tap(View root, String text) {
        find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).performClick();
    }

    /** A tap (x, y, y) or a drag (x, y, moves..., release). */
    protected static void touch(View v, int... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 1; i < xy.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 1 ? 0 : i == xy.length - 1 ? 1 : 2, xy[0], xy[i], 0));
    }

    protected static void grant(Activity a) {
        ((PermissionActivityResult) a.getFragmentManager().findFragmentByTag("PermissionActivityResult"))
                .onRequestPermissionsResult(301, new String[]{"android.permission.CAMERA"}, new int[1]);
    }

    /** Grants, picks 相册选图 and hands back a small JPEG the way DealImg receives it. */
    protected static void pickPicture(FragmentActivity a) throws IOException {
        File jpeg = File.createTempFile("pic", ".jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        grant(a);
        tap(dialog(), "相册选图");
        ShadowActivity.IntentForResult pick;
        do pick = shadowOf(a).getNextStartedActivityForResult(); while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Dialog progress = shown();
        waitFor(() -> !progress.isShowing());
    }

    protected JsonObject wallet() {
        return wallet(ACCOUNT);
    }

    protected JsonObject wallet(String account) {
        return server.state.getAsJsonObject("wallets").getAsJsonObject(account);
    }

    protected JsonObject packet(String id) {
        for (Object e : server.list("redpacks")) if (((JsonObject) e).get("pack_id").getAsString().equals(id)) return (JsonObject) e;
        return null;
    }
}
