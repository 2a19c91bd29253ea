/*
 * Copies a WebView's load progress into the picture manager's progressBar and hides the bar once
 * progress reaches 100; nothing here makes it visible again.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Progress bar of WebView implement.
 */
class ProgressWebChromeClient extends WebChromeClient {

    final PictureManagerActivity activity;

    ProgressWebChromeClient(PictureManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);//设置进度值
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
        }
        super.onProgressChanged(view, newProgress);
    }

}
