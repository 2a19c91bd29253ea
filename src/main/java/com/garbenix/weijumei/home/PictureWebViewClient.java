/*
 * WebViewClient for the picture manager screen that keeps only the app's own http or https pages
 * inside the embedded WebView and hands every other URL to the system. For in-app pages it shows
 * the progress bar and then reads the shared static PictureManagerActivity.pageLevel. Based on
 * that level, it toggles the menu and publish buttons and records the URL in the matching level
 * field before loading it.
 */
package com.garbenix.weijumei.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garbenix.weijumei.util.ApiUrls;

class PictureWebViewClient extends WebViewClient
{
  final PictureManagerActivity activity;
  
  PictureWebViewClient(PictureManagerActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Matches only when the scheme is http or https and the host equals the host of ApiUrls.baseUrl,
   * ignoring case; a null URL, relative URL or custom scheme gives false.
   */
  static boolean isAppPage(String url)
  {
    if (url == null) {
      return false;
    }
    Uri target = Uri.parse(url);
    String scheme = target.getScheme();
    String host = target.getHost();
    String baseHost = Uri.parse(ApiUrls.baseUrl).getHost();
    return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
        && host != null && host.equalsIgnoreCase(baseHost);
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    System.out.println("page index~~~~~~~~~~~~~~~~~" + PictureManagerActivity.pageLevel);
  }
  
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    System.out.println("~~~~~~~~~~~onReceivedError~~~~~~~~~~~");
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if (!isAppPage(url))
    {
      // Pages outside the app's own site open in the system browser
      try
      {
        // If no app can handle the intent, the exception is only logged, and true is still
        // returned so the WebView never loads the page.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      }
      catch (ActivityNotFoundException e)
      {
        e.printStackTrace();
      }
      return true;
    }
    // 0 is View.VISIBLE and 8 is View.GONE; level 5 leaves the menu button as it was, and other
    // levels change neither button.
    this.activity.progressBar.setVisibility(0);
    System.out.println("PictureManagerActivity Current Url~~~~~~~~~~~~~~" + url);
    // Remember the URL of the page level being navigated
    if (PictureManagerActivity.pageLevel == 2)
    {
      this.activity.menuButton.setVisibility(8);
      this.activity.publishButton.setVisibility(0);
      this.activity.level2Url = url;
    }
    else if (PictureManagerActivity.pageLevel == 3)
    {
      this.activity.menuButton.setVisibility(0);
      this.activity.publishButton.setVisibility(8);
      this.activity.level3Url = url;
    }
    else if (PictureManagerActivity.pageLevel == 4)
    {
      this.activity.menuButton.setVisibility(8);
      this.activity.publishButton.setVisibility(8);
      this.activity.level4Url = url;
    }
    else if (PictureManagerActivity.pageLevel == 5)
    {
      this.activity.publishButton.setVisibility(0);
      this.activity.level5Url = url;
    }
    // Loads the URL here and returns true, so the button changes above always happen before this
    // load.
    view.loadUrl(url);
    return true;
  }
}
