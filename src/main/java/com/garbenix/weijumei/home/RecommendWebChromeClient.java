/*
 * Updates the recommend screen's progress bar from the Tencent X5 web view's load progress and
 * hides it at 100. The bar is made visible again by RecommendScanCallback each time a work loads;
 * alerts get the library's default handling.
 */
package com.garbenix.weijumei.home;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class RecommendWebChromeClient extends WebChromeClient
{
  final RecommendScanActivity activity;
  
  RecommendWebChromeClient(RecommendScanActivity activity)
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
    if (progress == 100) {
      this.activity.progressBar.setVisibility(8);
    }
    super.onProgressChanged(view, progress);
  }
}
