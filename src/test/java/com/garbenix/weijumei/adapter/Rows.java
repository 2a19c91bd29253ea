/*
 * Touch and list helpers for row tests that advance the main looper by hand. Gestures dispatch
 * MotionEvents straight to a view and then idle, so delayed work posted by the handlers runs.
 * row() turns a data position into an on-screen child, scrolling first when needed.
 */
package com.garbenix.weijumei.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenix.weijumei.AppTest;

import java.time.Duration;

/** 列表行测试的共用帮助：找列表、取出第 n 行（数据位置）、侧滑、手指轻点 */
abstract class Rows extends AppTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 界面里用某种适配器的列表 */
    static ListView listOf(View root, Class<?> adapterClass) {
        if (root instanceof ListView) {
            ListAdapter a = ((ListView) root).getAdapter();
            // Lists with header or footer views wrap their adapter, so the wrapped one is taken
            // before the type check.
            if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            if (adapterClass.isInstance(a)) return (ListView) root;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = listOf(((ViewGroup) root).getChildAt(i), adapterClass);
                if (l != null) return l;
            }
        return null;
    }

    /** 第 position 条数据的行（界面排版后；不在屏上时先滚过去） */
    static View row(ListView list, int position) {
        // Data positions exclude header views while ListView positions include them; with one
        // header, data position 0 becomes list position 1.
        position += list.getHeaderViewsCount();
        idle(20);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle(20);
        }
        // Children are indexed from the first visible position: with one header and first visible
        // 0, data position 0 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** 手指轻点一个 View（按下、抬起），再等 200 ms 的延时任务 */
    static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
        idle(400);
    }

    /** 在行上向左滑，露出底层的操作按钮 */
    static void swipeLeft(View row) {
        int y = row.getHeight() / 2, w = row.getWidth();
        touch(row, MotionEvent.ACTION_DOWN, w - 5, y);
        touch(row, MotionEvent.ACTION_MOVE, w / 2, y);
        touch(row, MotionEvent.ACTION_MOVE, 5, y);
        touch(row, MotionEvent.ACTION_UP, 5, y);
        idle(400);
    }
}
