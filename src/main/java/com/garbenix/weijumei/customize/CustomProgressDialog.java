// 加载中对话框：调用者给出的布局和样式，窗口大小按 dp 设定、居中。
package com.garbenix.weijumei.customize;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class CustomProgressDialog extends Dialog {

	/**
	 * width and height are in dp: 120 on a density-2 screen gives a 240 px window. layout is a
	 * layout resource id and style goes straight to Dialog.
	 */
	public CustomProgressDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		float density = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
