/*
 * When the finger lifts on a favorite row's view, this reads the row position tag. It then posts
 * FavoriteDelayedRunnable 200 ms later on the touching thread, and that runnable deletes the row's
 * item. Returning false leaves the event unconsumed, so the view's own click handling still runs.
 */
package com.garbenix.weijumei.adapter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class FavoriteTouchListener implements View.OnTouchListener {
    final CircleAdapter owner;

    FavoriteTouchListener(CircleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent ev) {
        final int position = (Integer) v.getTag();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                final Handler handler = new Handler();
                handler.postDelayed(new FavoriteDelayedRunnable(this, position), 200);

                break;
        }
        return false;
    }
}
