// 按网页内容高度全部展开的 WebView（由外层滚动）。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExpandWebView extends WebView {

	public ExpandWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge bound lets the view grow to its full content height; the value is
		// shifted by 2 because MeasureSpec keeps the mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
