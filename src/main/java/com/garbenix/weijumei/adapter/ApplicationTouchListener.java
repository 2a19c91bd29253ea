/*
 * A touch listener on the panel of application rows. When the finger lifts, it reads the row
 * position from the view tag and schedules ApplicationFollowRunnable for that position 200 ms
 * later. It returns false, so the event stays unconsumed and the panel's click listener also fires
 * and closes the row.
 */
package com.garbenix.weijumei.adapter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ApplicationTouchListener implements View.OnTouchListener {
    final ApplicationListAdapter owner;

    ApplicationTouchListener(ApplicationListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent ev) {
        // The tag is unboxed before the action is checked, so it must be an Integer for every
        // event, down and cancel included.
        final int position = (Integer) v.getTag();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // The Handler binds to the thread that delivers touches, so the runnable later
                    // runs on that same thread.
                    final Handler handler = new Handler();
                    handler.postDelayed(new ApplicationFollowRunnable(this, position), 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }
}
