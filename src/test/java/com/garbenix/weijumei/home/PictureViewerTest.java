/*
 * Checks the full-size picture viewer when it opens with three comment images and a start position
 * of 1. The pager should hold one page per image and open on index 1, the dot row should have one
 * dot per image, and tapping a page should finish the screen.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CommentImage;

import org.junit.Test;

import java.util.ArrayList;

public class PictureViewerTest extends HomeAcBase {

    @Test
    public void viewerOpensAtTheTappedPictureWithOneDotEachAndClosesOnTap() {
        ArrayList<CommentImage> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            CommentImage image = new CommentImage();
            image.setUrl("http://127.0.0.1/upload/" + i + ".jpg");
            pictures.add(image);
        }
        // 应用圈帖子里点第二张图（ItemPicClickListener）
        CircleBigPicScanActivity viewer = launch(CircleBigPicScanActivity.class,
                new Intent().putExtra("position", 1).putExtra("data", pictures));
        ViewPager pager = viewer.findViewById(R.id.bigpic_scan_page);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 1 is the second image, so the pager must open on index 1 and not on the first
        // page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) viewer.findViewById(R.id.bigpic_scan_page_dot)).getChildCount());
        // Only the first attached page is clicked, and that one click has to finish the activity.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }
}
