// 上传进度对话框：文件名、进度条和百分比；批量上传时百分比为总进度。
package com.garbenix.weijumei.customize;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UploadProgressDialog extends Dialog {
	private final TextView name, percent;
	private final ProgressBar bar;
	private boolean batch;

	public UploadProgressDialog(Context context, Resources res) {
		super(context);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = res.getDisplayMetrics().density;
		int pad = (int) (16 * density);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(pad, pad, pad, pad);
		name = new TextView(context);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Max 100 makes progress a percent; ProgressBar clamps bar values outside 0..100.
		bar.setMax(100);
		percent = new TextView(context);
		box.addView(name);
		box.addView(bar);
		box.addView(percent);
		// Width fixed at 260 dp, so density 2 gives 520 px; the height wraps the three views.
		setContentView(box, new ViewGroup.LayoutParams((int) (260 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setBatchMode(boolean batch) {
		// Only changes the label prefix on later setProgress calls.
		this.batch = batch;
	}

	public void setProgress(int progress, String fileName) {
		name.setText(fileName);
		bar.setProgress(progress);
		// Example: batch on and progress 40 give "总进度 40%", batch off gives "40%"; the label shows
		// the raw number even where the bar clamps.
		percent.setText((batch ? "总进度 " : "") + progress + "%");
	}
}
