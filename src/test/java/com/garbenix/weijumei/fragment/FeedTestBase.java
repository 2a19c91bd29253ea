/*
 * Helpers shared by this package's feed tests: a tab switch that returns the fragment under a tag,
 * a text dump of every list row, a synthetic vertical drag, and main-looper idling.
 */
package com.garbenix.weijumei.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.home.FrameMainActivity;

import java.time.Duration;

/** 本包测试的帮助方法：点主界面的标签、读列表各行的文字、在刷新容器上拖动 */
abstract class FeedTestBase extends AppTest {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(FrameMainActivity main, int tabId, String tag) {
        click(main, tabId);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** 列表各行（含页脚）显示的全部文字 */
    static String shown(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        // Each row is built fresh from the adapter rather than read from the screen, so rows that
        // were scrolled off or never laid out are included too.
        for (int i = 0; i < a.getCount(); i++) texts(a.getView(i, null, list), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        // Each text is followed by '|': two labels "A" and "B" give "A|B|".
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** 手指在 v 上竖直拖动 dy 像素（正为下拉）后松开 */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Four MOVE steps of dy/4 each; with dy 400 the finger goes 300, 400, 500, 600, 700 and
        // lifts at 700.
        for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
