// 列表底部“加载更多”栏：加载中显示进度圈和文字，到底/出错只显示文字；未设状态时不占高度。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooter {
	private final LinearLayout view;
	private final ProgressBar progress;
	private final TextView text;

	public LoadMoreFooter(Context context) {
		// 10 dp padding: density 3 gives 30 px on each side of the text.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER);
		// An empty listener makes the footer clickable, so taps on it are consumed by the footer
		// itself.
		view.setOnClickListener(v -> { });
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		text = new TextView(context);
		text.setPadding(pad, pad, pad, pad);
		text.setVisibility(View.GONE);
		view.addView(progress);
		view.addView(text);
	}

	public View getView() {
		return view;
	}

	/**
	 * Until the first call both children are gone, so the bar has no content. After that the
	 * message shows in every state, even when empty, and only the spinner depends on state,
	 * visible just for Loading.
	 */
	public void setState(LoadState state, String msg) {
		progress.setVisibility(state == LoadState.Loading ? View.VISIBLE : View.GONE);
		text.setVisibility(View.VISIBLE);
		text.setText(msg);
	}
}
