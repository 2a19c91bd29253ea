/*
 * Checks how the category cover flow and the ViewPager in AppsCircleActivity follow each other:
 * clicking the third cover selects page 2 and shows that category's feed, and moving the pager
 * back to page 1 moves the cover selection too. A post in class 3 is published first so the page
 * has a known first item.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.coverflow.FancyCoverFlow;
import com.garbenix.weijumei.fragment.CommonFragment;
import com.garbenix.weijumei.home.AppsCircleActivity;

import org.junit.Test;

/** 应用圈：点分类封面翻到该分类的动态页，翻页时封面跟着走 */
public class CoverFlowRowsTest extends Rows {

    @Test
    public void coverPicksCategoryPageAndPagerMovesCover() throws Exception {
        loggedInUser("拍客");
        api("Circle", "publish", "sessionid", LoadApp.getSessionId(), "appclass", "3", "content", "拍照说的动态");
        int post = api("Circle", "list", "class", "3").getJSONArray("data").getJSONObject(0).getInt("id");
        AppsCircleActivity circle = launch(AppsCircleActivity.class); // 作品页的“应用圈”按钮这样打开它
        FancyCoverFlow covers = (FancyCoverFlow) circle.findViewById(R.id.coverFlow);
        ViewPager pages = (ViewPager) circle.findViewById(R.id.viewpager);
        waitUntil(() -> covers.getAdapter() != null && covers.getAdapter().getCount() == 4);
        idle(20);
        // getChildAt counts only views on screen, so position 2 is offset by the first visible
        // position to find its child.
        assertEquals("拍照说", ((TextView) covers.getChildAt(2 - covers.getFirstVisiblePosition()).findViewById(R.id.txt_cover_title)).getText().toString());
        covers.performItemClick(covers.getChildAt(2 - covers.getFirstVisiblePosition()), 2, 2);
        assertEquals(2, pages.getCurrentItem());
        // The feed is ready when the shared item list starts with the post just published.
        waitUntil(() -> !CommonFragment.items.isEmpty() && CommonFragment.items.get(0).getId() == post);
        // The list is located inside the view of the page 2 fragment by its FeedAdapter.
        ListView list = listOf(((FragmentListPagerAdapter) pages.getAdapter()).getItem(2).getView(), FeedAdapter.class);
        assertEquals("拍照说的动态", ((TextView) row(list, 0).findViewById(R.id.circle_single_item_time)).getText().toString());
        // 手指把动态页翻回上一页，封面也回到“微图秀”
        pages.setCurrentItem(1);
        assertEquals(1, covers.getSelectedItemPosition());
    }
}
