// 底部第二个标签“游戏”：在 WebView 中打开服务器的游戏页
package com.garbenix.weijumei.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

public class GameFragment extends BaseFragment {

	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_game, container, false);
		webView = (WebView) rootView.findViewById(R.id.wv_view);
		WebSettings webSettings = webView.getSettings();
		// Scripts and DOM storage are enabled so the page can run its JavaScript and use web
		// storage.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.setWebChromeClient(new GameWebChromeClient(this));
		// The current session id from LoadApp is appended to the query; the url is built fresh
		// each time the view is created, so a changed session is picked up on re-creation.
		webView.loadUrl(ApiUrls.baseUrl + "/index.php?g=App&m=Game&a=index&sessionid=" + LoadApp.getSessionId());
		return rootView;
	}

	@Override
	protected void onVisible() {
	}
}
