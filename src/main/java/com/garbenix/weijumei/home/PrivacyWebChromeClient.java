/*
 * Drives the privacy policy screen's progress bar from the platform WebView's load progress and
 * hides it once progress reaches 100.
 */
package com.garbenix.weijumei.home;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrivacyWebChromeClient extends WebChromeClient
{
  final PrivacyPolicyActivity activity;
  
  PrivacyWebChromeClient(PrivacyPolicyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    return super.onJsAlert(view, url, message, result);
  }
  
  @Override
  public void onProgressChanged(WebView view, int progress)
  {
    this.activity.progressBar.setProgress(progress);
    // Nothing in this class shows the bar again after it is hidden at 100.
    if (progress == 100) {
      this.activity.progressBar.setVisibility(8);
    }
    super.onProgressChanged(view, progress);
  }
}
