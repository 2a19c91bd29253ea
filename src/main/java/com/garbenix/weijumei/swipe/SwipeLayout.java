// 可侧滑的列表行：第一个子 View 是底层（操作按钮，靠右），最后一个是前景；左滑前景露出底层。
package com.garbenix.weijumei.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
	/**
	 * Told only when open actually changes, never on a drag that ends in the same state.
	 */
	private final List<SwipeLayoutListener> listeners = new ArrayList<SwipeLayoutListener>();
	private OnDoubleClickListener doubleClickListener;
	private final GestureDetector gestures;
	private final int touchSlop;
	/**
	 * startX is the surface offset at touch-down, so dragging an open row starts from its open
	 * position, not from zero.
	 */
	private float downX, downY, startX;
	/**
	 * open is the state last set by setOpen, not the live offset, which can sit anywhere while
	 * dragging or animating.
	 */
	private boolean dragging, open;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Without a double-click listener a tap acts at once; with one it waits for
				// onSingleTapConfirmed, so a double tap does not also click.
				if (doubleClickListener == null) tap();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (doubleClickListener != null) tap();
				return true;
			}

			private void tap() {
				if (open) close();
				else performItemClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				View surface = getSurfaceView();
				if (doubleClickListener != null)
					doubleClickListener.onDoubleClick(SwipeLayout.this, e.getX() < surface.getRight() + surface.getTranslationX());
				return true;
			}
		});
	}

	public void addSwipeListener(SwipeLayoutListener listener) {
		listeners.add(listener);
	}

	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public void close() {
		setOpen(false);
	}

	private View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	private int getBottomWidth() {
		return getChildAt(0).getWidth();
	}

	private void setOpen(boolean toOpen) {
		// The animation runs even when the state is unchanged, so a half-dragged surface snaps
		// back; listeners are told only on a real change.
		getSurfaceView().animate().translationX(toOpen ? -getBottomWidth() : 0).setDuration(200);
		if (open == toOpen) return;
		open = toOpen;
		for (SwipeLayoutListener listener : listeners) {
			if (toOpen) listener.onOpen(this);
			else listener.onClose(this);
		}
	}

	// 行自己吃掉了触摸，轻点时替列表发出条目点击
	private void performItemClick() {
		View row = this;
		ViewParent parent = getParent();
		// Climbs to the view directly inside the AdapterView, because getPositionForView expects
		// that row, not this nested layout; outside any AdapterView nothing is clicked.
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (!(parent instanceof AdapterView)) return;
		AdapterView<?> list = (AdapterView<?>) parent;
		int position = list.getPositionForView(row);
		if (position != AdapterView.INVALID_POSITION)
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View under = getChildAt(0);
		// With two or more children the bottom view is moved to the right edge; child coordinates
		// are relative to this layout, hence right - left.
		if (getChildCount() > 1)
			under.layout(right - left - under.getMeasuredWidth(), under.getTop(), right - left, under.getBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once track reports a drag, the gesture is taken away from the children.
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestures.onTouchEvent(ev);
		track(ev);
		// Always true, so the rest of the gesture keeps arriving here.
		return true;
	}

	private boolean track(MotionEvent ev) {
		View surface = getSurfaceView();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startX = surface.getTranslationX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag starts only past the touch slop and only when the move is mostly horizontal,
			// so vertical list scrolling still works.
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Clamped to the range -bottomWidth to 0: with 120-pixel buttons and startX -120, dx
			// +50 gives -70, while dx -30 gives -150, which is held at -120.
			if (dragging) surface.setTranslationX(Math.max(-getBottomWidth(), Math.min(0, startX + dx)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Opens when dragged past half the buttons: width 120 and offset -70 (below -60)
			// opens, -50 closes; cancel is treated like up.
			if (dragging) setOpen(surface.getTranslationX() < -getBottomWidth() / 2f);
			boolean was = dragging;
			dragging = false;
			return was;
		}
		return dragging;
	}
}
