/*
 * Object exposed to page JavaScript for WebSiteFragment. Its topage method opens the given url in
 * a new WebsiteActivity that slides in from the right.
 */
package com.garbenix.weijumei.fragment;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.WebsiteActivity;

final class WebSiteJsBridge {

	final WebSiteFragment fragment;

	WebSiteJsBridge(WebSiteFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The annotation lets page script call this method; the Intent uses fragment.context as its
	 * source context.
	 */
	@JavascriptInterface
	public void topage(final String url) {
		System.out.println("click url~~~~~~~~~~~~~~~~~" + url);
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(fragment.context, WebsiteActivity.class);
		fragment.startActivityAnim(intent, R.anim.slide_in_right);
	}

	public void onJsFunctionCalled(String tag) {
	}
}
