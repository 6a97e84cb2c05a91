/*
 * Covers choosing, cropping, uploading and showing a merchant's pictures. The test logs in, goes
 * through merchantLogin() to the merchant menu and taps the tile at position 1 to reach
 * ManagerUploadActivity. choose() fakes the picker's round trip for one slot. After the upload,
 * the server's agent record and UserDataCache must agree, and the stored image is read back over
 * HTTP to check its size.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.google.gson.JsonObject;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import support.Net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerUploadActivityTest extends Net {

    /** Taps a 选择 button and hands back the picture as SelectPicActivity would; the bitmap then shown. */
    private static Bitmap choose(ManagerUploadActivity aty, int button, int image, File photo) {
        aty.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        // receiveResult delivers the result to the activity as onActivityResult, so the screen
        // loads and crops the file itself.
        shadowOf(aty).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        return ((BitmapDrawable) ((ImageView) aty.findViewById(image)).getDrawable()).getBitmap();
    }

    @Test
    public void chosenPicturesAreCroppedUploadedAndShown() throws Exception {
        login();
        SailsManagerActivity menu = Robolectric.buildActivity(SailsManagerActivity.class, ManagerStoreLoginActivityTest.merchantLogin()).setup().get();
        GridView grid = menu.findViewById(R.id.sails_grid);
        // The grid fills asynchronously after the menu opens; five children means all tiles are
        // laid out.
        waitFor(() -> grid.getChildCount() == 5);
        // Position 1 is the 编辑资料 tile in the order SailsManagerActivityTest checks.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ManagerUploadActivity aty = started(ManagerUploadActivity.class);
        int[] images = {R.id.image_waiting, R.id.image_ad, R.id.image_call, R.id.image_manager};
        // All four ImageViews must hold a drawable before any picture is chosen, so the loading of
        // the current images is complete first.
        waitFor(() -> {
            for (int id : images) if (((ImageView) aty.findViewById(id)).getDrawable() == null) return false;
            return true;
        });

        File photo = File.createTempFile("photo", ".jpg");
        // One 200x100 JPEG serves both slots, so the differing results come from each slot's own
        // cropping.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Bitmap waiting = choose(aty, R.id.select_waiting, R.id.image_waiting, photo);
        // The waiting slot keeps the 100 px height and cuts the width to match, giving a 100x100
        // square.
        assertEquals("100x100", waiting.getWidth() + "x" + waiting.getHeight());
        Bitmap call = choose(aty, R.id.select_call, R.id.image_call, photo);
        // The call slot keeps the 100 px height and cuts the 200 px width to 161.
        assertEquals("161x100", call.getWidth() + "x" + call.getHeight());

        aty.findViewById(R.id.manager_upload).performClick();
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject agent = server.list("agents").get(0).getAsJsonObject();
        BusinessLoginInfo shown = UserDataCache.getSingle().getBusinessLoginInfo();
        assertEquals(agent.get("callimg").getAsString(), shown.callimg);
        assertEquals(agent.get("dial_banner").getAsString(), shown.dial_banner);
        // dial_banner no longer equals the value set at merchant login, so the upload replaced it.
        // header_ico, whose slot was not chosen, keeps its login value.
        assertNotEquals("http://127.0.0.1:18080/img/dial201.png", shown.dial_banner);
        assertEquals("http://127.0.0.1:18080/img/header201.png", agent.get("header_ico").getAsString());
        // The stored file read back is 161x100 rather than 200x100, so the cropped picture was
        // uploaded, not the original file.
        BufferedImage stored = ImageIO.read(new URL(shown.dial_banner));
        assertNotNull(stored);
        assertEquals("161x100", stored.getWidth() + "x" + stored.getHeight());
    }
}
