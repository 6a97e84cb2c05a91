/*
 * Shared steps for the red-packet tests, built on Net. They log in and open the map screen, reach
 * the wallet and packet-detail screens hosted in AtyContainer, read the topmost fragment's view
 * and drive the gallery pick. Server state is read straight from server's JSON (wallets,
 * redpacks), so tests can assert what a screen's action stored. The lookups return the last match,
 * so they rely on the order in which the fragment manager and ShadowDialog list their items.
 */
package com.solbevel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.*;
import android.view.*;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.bralevo.lib.custom.CustomDialog;
import com.ntsshop.jushengzhuan.R;
import com.solbevel.common.permission.PermissionActivityResult;
import com.solbevel.redPacket.FgtRedPacketDetail;
import java.io.*;
import java.nio.file.Files;
import java.util.List;
import me.yokeyword.fragmentation.SupportFragment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import support.Net;

import static org.robolectric.Shadows.shadowOf;

/** Red-packet tests: the map from MainActivity's 红包 entry, and the screens it starts. */
public abstract class RedNet extends Net {

    protected AtyReapacket openMap() {
        login();
        return open(R.id.main_red_packet, AtyReapacket.class);
    }

    protected AtyContainer openWallet() {
        AtyReapacket aty = openMap();
        // The wallet opens from the map's money area into a new AtyContainer.
        click(aty.findViewById(android.R.id.content), R.id.fl_redpacket_money);
        AtyContainer w = started(AtyContainer.class);
        waitFor(() -> has(screen(w), "红包达人", "12.50")); // the seeded wallet, not one a test before left
        return w;
    }

    protected static AtyContainer detail(Activity from, String packId) {
        return detailController(from, packId).get();
    }

    /**
     * startFgt starts the container; startedController hands back its controller, so callers can
     * also pause, stop and destroy it.
     */
    protected static ActivityController<AtyContainer> detailController(Activity from, String packId) {
        AtyContainer.Companion.startFgt(from, FgtRedPacketDetail.Companion.newInstance(packId, ""));
        return startedController(AtyContainer.class);
    }

    /**
     * The last SupportFragment in the manager's list is taken as the one on top. The result is
     * null when there is none, and screen then throws.
     */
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

    /** A finger tap at (x, y). */
    protected static void touch(View v, int x, int y) {
        // Both events use one time as down time and event time, with no meta state, so the pair
        // reads as an instant tap at one point.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * This answers the camera request directly on the fragment tagged PermissionActivityResult,
     * using request code 301. new int[1] holds 0, which is PackageManager.PERMISSION_GRANTED. The
     * screen must already have asked, or the lookup is null.
     */
    protected static void grant(Activity a) {
        ((PermissionActivityResult) a.getFragmentManager().findFragmentByTag("PermissionActivityResult"))
                .onRequestPermissionsResult(301, new String[]{Manifest.permission.CAMERA}, new int[1]);
    }

    /** Grants, picks 相册选图 and hands back a small JPEG the way DealImg receives it. */
    protected static void pickPicture(FragmentActivity a) throws IOException {
        File jpeg = File.createTempFile("pic", ".jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            // An 8×8 bitmap compressed as JPEG gives a small file that really decodes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(a, jpeg);
    }

    /** The same with a file that is no picture (it decodes to null, as on a device); the progress it opens must close. */
    protected static void pickNoPicture(FragmentActivity a) throws IOException {
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), "no picture".getBytes());
        // With invalid image data disallowed, Robolectric's BitmapFactory returns null for these
        // bytes instead of a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pick(a, file);
    }

    private static void pick(FragmentActivity a, File file) {
        grant(a);
        // The picker dialog is found by its 相册选图 text, then that entry is tapped.
        tap(dialog("相册选图"), "相册选图");
        ShadowActivity.IntentForResult pick;
        // Intents started for result are popped until the ACTION_PICK one, since others may come
        // first. If none is left, pick becomes null and the loop throws.
        do pick = shadowOf(a).getNextStartedActivityForResult(); while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
        // The result answers that exact request with the file's URI, as a gallery would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The dialog shown after the result is taken as the progress. Waiting until it hides shows
        // that the handling ended, for a picture and a non-picture alike.
        Dialog progress = shown();
        waitFor(() -> !progress.isShowing());
    }

    protected JsonObject wallet() {
        return wallet(ACCOUNT);
    }

    protected JsonObject wallet(String account) {
        // Wallets are keyed by account inside the server state's wallets object.
        return server.state.getAsJsonObject("wallets").getAsJsonObject(account);
    }

    protected JsonObject packet(String id) {
        // This is a linear scan by pack_id that returns null when the id is absent, so a caller
        // chaining on an unknown id throws.
        for (Object e : server.list("redpacks")) if (((JsonObject) e).get("pack_id").getAsString().equals(id)) return (JsonObject) e;
        return null;
    }
}
