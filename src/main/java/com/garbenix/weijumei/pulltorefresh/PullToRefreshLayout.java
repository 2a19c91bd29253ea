// 下拉刷新/上拉加载容器：包着一个内容 View（XML 里的唯一子 View），头尾提示栏由代码生成；结果 0 成功，其它失败。
package com.garbenix.weijumei.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Everything follows the content offset: positive shows the head label above the content, negative
 * shows the foot label below, and onLayout places all three by it. IDLE accepts drags, REFRESHING
 * and LOADING wait for finishRefresh or finishLoadMore, and DONE shows the result for one second
 * before sliding back.
 */
public class PullToRefreshLayout extends FrameLayout {
	private static final int IDLE = 0, REFRESHING = 1, LOADING = 2, DONE = 3;
	private final TextView head, foot;
	private View content;
	private PullToRefreshListener listener;
	private int state = IDLE;
	/**
	 * lastY is the previous touch Y; offset is the current content shift in pixels.
	 */
	private float lastY, offset;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = newLabel(context);
		foot = newLabel(context);
	}

	private TextView newLabel(Context context) {
		TextView label = new TextView(context);
		// 16 dp of vertical padding in pixels, e.g. 48 px on a screen with density 3.0.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the labels are added, so index 0 is the XML child, and the labels come after
		// it in child order.
		content = getChildAt(0);
		addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(foot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		// false resets at once without a result text; true starts a refresh only from IDLE, so
		// repeated calls never fire onRefresh twice.
		if (!refreshing) {
			state = IDLE;
			moveTo(0);
		} else if (state == IDLE) {
			start(REFRESHING);
		}
	}

	public void finishRefresh(int result) {
		finishRefresh(result, null);
	}

	public void finishRefresh(int result, String msg) {
		// An explicit msg overrides the result-based text.
		finish(head, msg != null ? msg : result == 0 ? "刷新成功" : "刷新失败");
	}

	public void finishLoadMore(int result) {
		finish(foot, result == 0 ? "加载成功" : "加载失败");
	}

	private void finish(TextView label, String text) {
		label.setText(text);
		// DONE blocks new drags during the one-second delay; the posted task then restores IDLE
		// and offset 0.
		state = DONE;
		postDelayed(() -> {
			state = IDLE;
			moveTo(0);
		}, 1000);
	}

	private void start(int newState) {
		state = newState;
		if (newState == REFRESHING) {
			head.setText("正在刷新...");
			// Shifts the content by exactly the head height so the whole head label shows while
			// refreshing.
			moveTo(head.getHeight());
			if (listener != null) listener.onRefresh(this);
		} else {
			foot.setText("正在加载...");
			// Negative offset by the foot height shows the foot label below the content while
			// loading.
			moveTo(-foot.getHeight());
			if (listener != null) listener.onLoadMore(this);
		}
	}

	private void moveTo(float y) {
		offset = y;
		if (state == IDLE) {
			// Texts change only in IDLE, so running and result texts stay put. With a 120 px head,
			// offset 130 shows 释放立即刷新 and 90 shows 下拉刷新.
			head.setText(offset >= head.getHeight() ? "释放立即刷新" : "下拉刷新");
			foot.setText(-offset >= foot.getHeight() ? "释放立即加载" : "上拉加载更多");
		}
		requestLayout();
	}

	/**
	 * True if the view or any visible descendant can still scroll: -1 tests scrolling up, 1
	 * scrolling down, so a list nested inside a wrapper counts.
	 */
	private static boolean canScroll(View view, int direction) {
		if (view.getVisibility() != VISIBLE) return false;
		if (view.canScrollVertically(direction)) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (canScroll(((ViewGroup) view).getChildAt(i), direction)) return true;
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving the finger movement gives resistance: a 100 px drag moves the content 50 px.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (state != IDLE) break;
			// A pull starts only when the content cannot scroll further that way; after that each
			// move adjusts offset, clamped so it never crosses 0 into the other direction.
			if (offset > 0 || offset == 0 && dy > 0 && !canScroll(content, -1)) moveTo(Math.max(0, offset + dy));
			else if (offset < 0 || offset == 0 && dy < 0 && !canScroll(content, 1)) moveTo(Math.min(0, offset + dy));
			// While the layout is displaced, children get the event as CANCEL, so the list neither
			// scrolls nor registers a tap.
			if (offset != 0) ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state != IDLE) break;
			// A release past the label height starts a refresh or load; a shorter pull springs
			// back to 0.
			if (offset > 0 && offset >= head.getHeight()) start(REFRESHING);
			else if (offset < 0 && -offset >= foot.getHeight()) start(LOADING);
			else if (offset != 0) moveTo(0);
			break;
		}
		// The event is always passed on, possibly as CANCEL, and true keeps this layout receiving
		// the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// moveTo's requestLayout leads here: offset 60 puts the content top at 60, the head
		// between 60 minus its height and 60, and the foot just below the content.
		int y = (int) offset, width = right - left, height = content.getMeasuredHeight();
		head.layout(0, y - head.getMeasuredHeight(), width, y);
		content.layout(0, y, width, y + height);
		foot.layout(0, y + height, width, y + height + foot.getMeasuredHeight());
	}
}
