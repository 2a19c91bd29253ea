/*
 * Checks the welcome guide: the pager holds three pages with one dot each, the start button shows
 * only on the last page, and every dot and the first page view receive a decoded picture.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;

import org.junit.Test;

public class WelcomeTest extends AppTest {

    @Test
    public void swipingToTheLastGuidePageShowsTheStartButton() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        View start = welcome.findViewById(R.id.welcome_start_button);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) welcome.findViewById(R.id.welcome_dot_layout)).getChildCount());
        assertEquals(View.INVISIBLE, start.getVisibility());
        // Index 2 is the last of the three pages (0 to 2), so only there may the start button be
        // visible. Stepping back to index 1 must hide it again.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, start.getVisibility());
    }

    /** 引导页的图与圆点由 Glide 当位图解码：每一张都显示出来 */
    @Test
    public void guidePagesAndDotsShowTheirPictures() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ViewGroup pager = (ViewGroup) welcome.findViewById(R.id.welcome_viewpager);
        ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.welcome_dot_layout);
        // The pictures arrive later, so this polls instead of asserting at once. It ends when each
        // dot and the pager's first child view hold a drawable.
        waitUntil(() -> {
            for (int i = 0; i < dots.getChildCount(); i++) {
                if (((ImageView) dots.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
    }
}
