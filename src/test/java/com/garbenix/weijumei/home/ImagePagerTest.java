/*
 * Launches the full-screen pager with three picture URLs and starting position 1. It checks that
 * the pager opens on that item, with the counter showing the 1-based page over the total. It then
 * checks that moving to the last page updates the counter once the main looper has run.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ImagePagerTest extends AppTest {

    /** 选图页点一张图：从那张开始全屏浏览，翻页时显示“第几/共几” */
    @Test
    public void opensAtTheTappedPictureAndCountsPages() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(ApiUrls.baseUrl + "/public/images/a.png",
                ApiUrls.baseUrl + "/public/images/b.png", ApiUrls.baseUrl + "/public/images/c.png"));
        // position is zero-based, so 1 selects b.png, which the counter shows as "2/3".
        Intent intent = new Intent().putExtra("position", 1).putStringArrayListExtra("data", pictures).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImagePagerActivity page = launch(ImagePagerActivity.class, intent);
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", page.pageCounter.getText().toString());
        pager.setCurrentItem(2);
        // Queued main-thread work is drained before the counter is read for the new page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", page.pageCounter.getText().toString());
    }
}
