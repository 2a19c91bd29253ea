/*
 * Launches two development screens directly and checks their layout state and that the back key
 * finishes each one.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.R;

import org.junit.Test;

/** 开发用的测试界面：没有界面打开它们，以各自的 Intent 启动 */
public class DevScreensTest extends HomeAcBase {

    @Test
    public void animationTestScreenShowsTenRowsAndTheArticleAndBackCloses() {
        CardTestAnimationActivity screen = launch(CardTestAnimationActivity.class);
        // The animation screen's list adapter must hold ten rows.
        assertEquals(10, ((ListView) screen.findViewById(R.id.card_list_listview)).getAdapter().getCount());
        android.webkit.WebView web = screen.findViewById(R.id.card_list_webview);
        // Only the start of the loaded article URL is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://toutiao.com/group/6314380454279610625/"));
        // 打开时的下拉刷新回到文章
        assertEquals(View.VISIBLE, screen.scrollView.getVisibility());
        assertEquals(View.GONE, screen.refreshLayout.getVisibility());
        // The key event goes straight to onKeyDown, which must finish the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // The plain test screen gets the same back key check.
        CardTestActivity plain = launch(CardTestActivity.class);
        plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(plain.isFinishing());
    }
}
