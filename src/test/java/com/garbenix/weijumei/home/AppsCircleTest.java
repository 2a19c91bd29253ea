/*
 * Covers the app circle and publishing to it. The circle has one pager page per category and
 * publishes into the works type of the page shown; opened from an app's card list, it starts on
 * that app's page. Publishing uploads a picked photo and posts text with it. Empty text gives a
 * toast, and a missing session opens login; in both cases the submit button stays enabled.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class AppsCircleTest extends HomeAcBase {

    @Test
    public void circleShowsOnePagePerCategoryAndPublishesInTheShownOne() {
        AppsCircleActivity circle = launch(AppsCircleActivity.class);
        waitUntil(() -> circle.viewPager.getAdapter() != null);
        assertEquals(4, circle.viewPager.getAdapter().getCount());
        circle.viewPager.setCurrentItem(1);
        click(circle, R.id.right);
        // Page 1 of the 4 must hand workstype app_microcard to the publish screen.
        assertEquals("app_microcard", opened(AppsPublishActivity.class).getStringExtra("workstype"));
    }

    @Test
    public void circleOpenedFromAnAppsCardsShowsThatAppsCategory() throws Exception {
        loggedInUser("圈友");
        CardListActivity cards = launch(CardListActivity.class, new Intent().putExtra("type", 3).putExtra("appClass", 3)
                .putExtra("name", "拍照说").putExtra("url", "/index.php?g=App&m=Musiccard&a=index"));
        click(cards, R.id.header_btn_more);
        AppsCircleActivity circle = launch(AppsCircleActivity.class, opened(AppsCircleActivity.class));
        waitUntil(() -> circle.viewPager.getAdapter() != null);
        // From this card list, the more button opens the circle, which must select page 2.
        assertEquals(2, circle.viewPager.getCurrentItem());
    }

    @Test
    public void publishUploadsThePickedPhotoThenPostsTextAndPhotoToTheCircle() throws Exception {
        loggedInUser("发帖人");
        // A controller is used so the screen can be stopped while the picker runs and restarted
        // afterwards.
        ActivityController<AppsPublishActivity> c = Robolectric.buildActivity(AppsPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppsPublishActivity.class).putExtra("workstype", "app_work_list")).setup();
        AppsPublishActivity publish = c.get();
        GridView grid = publish.findViewById(R.id.photoGrid);
        // After one photo returns, the grid holds 2 cells, so this first cell is the one that
        // opens the picker.
        grid.performItemClick(null, 0, 0);
        assertEquals(-2, opened(PhotoPickActivity.class).getIntExtra("type", 0));
        c.pause().stop();
        // 照片选择页把选好的图片路径交回（PhotoPickActivity 的 type -2）
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8x8 JPEG is written so the upload has a decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppUtils.cachedSongs.add(photo.getPath());
        AppConfig.publishRefreshPending = true;
        // The picked path arrives through the static cachedSongs list and the
        // publishRefreshPending flag, and is taken up when the activity restarts and resumes.
        c.restart().resume();
        assertEquals(2, grid.getAdapter().getCount());
        type(publish, R.id.txtContentInput, "周末去拍照");
        click(publish, R.id.btnSubmit);
        waitUntil(publish::isFinishing);
        assertEquals("发布成功", toastText());
        // The newest post in class 3 must carry the typed text and exactly one picture.
        JSONObject post = api("Circle", "list", "class", "3", "sessionid", LoadApp.getSessionId()).getJSONArray("data").getJSONObject(0);
        assertEquals("周末去拍照", post.getString("content"));
        assertEquals(1, post.getJSONArray("picdata").length());
    }

    @Test
    public void publishWithoutTextAsksForIt() throws Exception {
        loggedInUser("空帖");
        AppsPublishActivity publish = launch(AppsPublishActivity.class, new Intent().putExtra("workstype", "app_musiccard"));
        click(publish, R.id.btnSubmit);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_publish_content), toastText());
        // Submitting with empty text must show the prompt and leave the button enabled for another
        // try.
        assertTrue(publish.findViewById(R.id.btnSubmit).isEnabled());
        // 未登录时先去登录，回来仍能发布
        LoadApp.setSessionId("");
        click(publish, R.id.btnSubmit);
        opened(LoginActivity.class);
        // With the session cleared, the same tap opens login instead, and the button stays usable
        // for after login.
        assertTrue(publish.findViewById(R.id.btnSubmit).isEnabled());
    }
}
