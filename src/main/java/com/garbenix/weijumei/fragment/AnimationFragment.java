/*
 * Shows one web page in a fragment. The view is inflated and the web view is set to allow
 * JavaScript, block zoom and not save passwords or form data. It then loads the address passed in
 * the "animationUrl" argument, and key presses on the web view go to a listener that holds this
 * fragment.
 */
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.customize.CustomWebViewClient;
import com.garbenix.weijumei.customize.ExpandWebView;

public class AnimationFragment extends BaseFragment {

	Context context;
	ExpandWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_animation, container, false);
		context = getActivity();

		// 获取WebView视图
		webView = (ExpandWebView) rootView.findViewById(R.id.webView1);
		WebSettings wSet = webView.getSettings();
		wSet.setSavePassword(false);
		wSet.setSaveFormData(false);
		// 支持JavaScript
		wSet.setJavaScriptEnabled(true);
		// 不支持缩放
		wSet.setSupportZoom(false);
		// 设置WebViewClient
		webView.setWebViewClient(new CustomWebViewClient());

		// Arguments must be set before the view is created, because the bundle is read directly.
		Bundle args = this.getArguments();
		String url = args.getString("animationUrl");
		webView.loadUrl(url);

		webView.setOnKeyListener(new AnimationBackKeyListener(this));
		return rootView;
	}

	/**
	 * Nothing happens on becoming visible; the page loads once, in onCreateView.
	 */
	@Override
	protected void onVisible() {
		
	}
}
