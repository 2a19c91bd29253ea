// Stand-in for Chris Banes' PullToRefresh (com.handmark.pulltorefresh.library): a view that refreshes when pulled down from its top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final ProgressBar header;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float startY = -1;

    PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(header, lp);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Views declared inside this one in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView != null && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private float pulled(MotionEvent e) {
        return startY < 0 ? 0 : e.getY() - startY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            startY = !refreshing && !refreshableView.canScrollVertically(-1) ? e.getY() : -1;
        }
        // A pull starts after a fixed 16dp downward move from the top, which is 32px at density 2.
        // The real library uses the system touch slop.
        return e.getAction() == MotionEvent.ACTION_MOVE && pulled(e) > 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (startY < 0) {
            return false;
        }
        float dy = Math.max(0, pulled(e));
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            refreshableView.setTranslationY(dy / 2);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            refreshableView.setTranslationY(0);
            startY = -1;
            // Refresh needs the halved pull to pass a fixed 48dp, and only a bare ProgressBar
            // appears. The real library measures against its loading header's height and animates
            // that header.
            if (e.getAction() == MotionEvent.ACTION_UP && dy / 2 > 48 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                header.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            }
        }
        return true;
    }
}
