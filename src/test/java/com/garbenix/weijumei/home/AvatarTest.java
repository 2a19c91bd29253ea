/*
 * Covers the picture chooser used for the avatar: the gallery path chains a pick intent into a
 * crop intent and ends by writing the cropped bitmap to a file whose path is returned to the
 * caller, while the camera path depends on external storage being mounted. Results are fed back
 * with the shadow's receiveResult, so each started intent is taken with nextStarted in the order
 * the picker starts them.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class AvatarTest extends AppTest {

    @Test
    public void galleryPictureIsCroppedSavedAndHandedBackToTheProfile() {
        SelectPicActivity picker = launch(SelectPicActivity.class);
        click(picker, R.id.select_pic_pick_image);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Handing back the chosen content URI must make the picker start a crop of that same URI.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(chosen, crop.getData());
        // The crop result carries the bitmap under the data extra; a 150 by 150 image is enough to
        // produce a non-empty file.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("photo_path");
        // The returned path must equal the static imagePath and point at a file with content.
        assertEquals(SelectPicActivity.imagePath, path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void cameraWritesIntoTheAppFolderAndIsRefusedWithoutAStorageCard() {
        // Storage is mounted first so the camera intent gets an output URI ending in the app's
        // Camera folder and image file name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectPicActivity picker = launch(SelectPicActivity.class);
        click(picker, R.id.select_pic_take_photo);
        Uri out = nextStarted().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath().endsWith("/WeiJuMei/Camera/" + com.garbenix.weijumei.util.AppConfig.imageFileName));
        // With storage removed, the same button must show a toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(picker, R.id.select_pic_take_photo);
        assertEquals("内存卡不存在", toastText());
    }
}
