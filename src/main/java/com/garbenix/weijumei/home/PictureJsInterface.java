/*
 * Bridges calls from the editor web page's JavaScript into the native picture screen. Each bridge
 * method writes its arguments into static shared fields (PictureManagerActivity.pageLevel, the
 * BaseActivity caZan fields and AppConfig fields). It then does one of three things: posts a
 * numbered message to the activity's handler, starts another activity, or closes the screen.
 * pageLevel acts as a shared step counter: PictureWebViewClient and PictureJsonCallback read it to
 * pick which URL slot and buttons to update. The title and web view changes are not made here;
 * they go through handler messages that PictureMessageHandler maps to view updates.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

final class PictureJsInterface
{
  /**
   * Owning screen; every bridge method reaches its handler, fields or navigation calls through
   * this reference.
   */
  final PictureManagerActivity activity;
  
  PictureJsInterface(PictureManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @JavascriptInterface
  public void cardzanSave(String workUrl)
  {
    AppConfig.workUrl = workUrl;
    this.activity.exitAnimation(R.anim.page_out);
  }
  
  @JavascriptInterface
  public void changeMusic(String musicUrl, String musicName)
  {
    PictureManagerActivity.pageLevel = 3;
    AppConfig.musicPosition = 0;
    AppConfig.musicType = 1;
    AppConfig.isChangingMusic = true;
    AppConfig.musicUrl = musicUrl;
    AppConfig.musicName = musicName;
    AppConfig.workUrl = musicUrl;
    AppConfig.fromEditor = true;
    Intent intent = new Intent();
    // The Intent names its target through the application context, but it is started from the
    // activity, so it opens in the activity's own task.
    intent.setClass(LoadApp.getAppContext(), MusicManagerActivity.class);
    this.activity.startActivity(intent);
  }
  
  @JavascriptInterface
  public void changetitle(String caZanTitle, String caZanDesc)
  {
    PictureManagerActivity.pageLevel = 3;
    BaseActivity.caZanTitle = caZanTitle;
    BaseActivity.caZanDesc = caZanDesc;
    this.activity.handler.sendEmptyMessage(0);
    System.out.println("title~~~~~~~~~" + caZanTitle);
    System.out.println("desc~~~~~~~~~" + caZanDesc);
  }
  
  @JavascriptInterface
  public void getAlbumName(String albumName, String albumId)
  {
    System.out.println("albumName~~~~~~~~~~~~" + albumName);
    System.out.println("albumId~~~~~~~~~~~~" + albumId);
    if (PictureManagerActivity.pageLevel == 1) {
      PictureManagerActivity.pageLevel = 2;
      // Kept only on the first step, as the title for level 2.
      this.activity.level2Title = albumName;
    } else if (PictureManagerActivity.pageLevel == 4) {
      PictureManagerActivity.pageLevel = 5;
    }
    this.activity.albumName = albumName;
    AppConfig.albumId = albumId;
    this.activity.handler.sendEmptyMessage(3);
  }
  
  @JavascriptInterface
  public void hekaSubmit(String caZanTitle, String caZanDesc, String caZanUrl)
  {
    PictureManagerActivity.pageLevel = 3;
    if (!TextUtils.isEmpty(caZanTitle))
    {
      BaseActivity.caZanTitle = caZanTitle;
      this.activity.handler.sendEmptyMessage(0);
    }
    if (!TextUtils.isEmpty(caZanDesc)) {
      BaseActivity.caZanDesc = caZanDesc;
    }
    if (!TextUtils.isEmpty(caZanUrl)) {
      BaseActivity.caZanUrl = caZanUrl;
    }
  }
  
  @JavascriptInterface
  public void kzchangeMusic(String musicUrl, String musicName)
  {
    PictureManagerActivity.pageLevel = 3;
    AppConfig.musicPosition = 0;
    AppConfig.musicUrl = musicUrl;
    AppConfig.musicName = musicName;
    AppConfig.musicType = 2;
    AppConfig.isChangingMusic = true;
    AppConfig.fromEditor = true;
    Intent intent = new Intent();
    intent.setClass(LoadApp.getAppContext(), MusicManagerActivity.class);
    this.activity.startActivity(intent);
  }
  
  public void onJsFunctionCalled(String message) {}
  
  @JavascriptInterface
  public void picResult(String caZanUrl)
  {
    PictureManagerActivity.pageLevel = 3;
    if (!TextUtils.isEmpty(caZanUrl)) {
      BaseActivity.caZanUrl = caZanUrl;
    }
  }
  
  @JavascriptInterface
  public void modifyAnimation(String caZanUrl)
  {
    PictureManagerActivity.pageLevel = 3;
    if (!TextUtils.isEmpty(caZanUrl)) {
      BaseActivity.caZanUrl = caZanUrl;
    }
  }
  
  @JavascriptInterface
  public void sysMusic()
  {
    PictureManagerActivity.pageLevel = 4;
    System.out.println("~~~~~~~~~~sys music~~~~~~~~~~~~~");
    this.activity.handler.sendEmptyMessage(6);
  }
  
  @JavascriptInterface
  public void sysMusicSelect(String caZanUrl)
  {
    PictureManagerActivity.pageLevel = 3;
    BaseActivity.caZanUrl = caZanUrl;
    System.out.println("~~~~~~~~~~sys music select~~~~~~~~~~~~");
    this.activity.handler.sendEmptyMessage(2);
  }
  
  @JavascriptInterface
  public void toHeka(String caZanUrl, String caZanCoverUrl, String caZanTitle, String caZanDesc)
  {
    System.out.println("he ka url~~~~~~~~~~~" + caZanUrl);
    PictureManagerActivity.pageLevel = 3;
    BaseActivity.caZanTitle = caZanTitle;
    BaseActivity.caZanDesc = caZanDesc;
    BaseActivity.caZanUrl = caZanUrl;
    BaseActivity.caZanCoverUrl = caZanCoverUrl;
    this.activity.handler.sendEmptyMessage(2);
  }
  
  @JavascriptInterface
  public void toHekaByUrl(String caZanUrl, String caZanCoverUrl)
  {
    System.out.println("param = " + caZanUrl);
    System.out.println("cover = " + caZanCoverUrl);
    BaseActivity.caZanCoverUrl = caZanCoverUrl;
    BaseActivity.caZanUrl = caZanUrl;
    AppConfig.workUrl = caZanUrl;
    if (PictureManagerActivity.pageLevel == 2)
    {
      PictureManagerActivity.pageLevel = 2;
      this.activity.finish();
    }
    else if (PictureManagerActivity.pageLevel == 5)
    {
      PictureManagerActivity.pageLevel = 3;
      this.activity.handler.sendEmptyMessage(4);
    }
  }
  
  @JavascriptInterface
  public void toMV(String caZanUrl, String caZanCoverUrl, String caZanTitle, String caZanDesc)
  {
    PictureManagerActivity.pageLevel = 3;
    BaseActivity.caZanUrl = caZanUrl;
    BaseActivity.caZanCoverUrl = caZanCoverUrl;
    BaseActivity.caZanDesc = caZanDesc;
    BaseActivity.caZanTitle = caZanTitle;
    this.activity.handler.sendEmptyMessage(0);
  }
  
  @JavascriptInterface
  public void toMvByUrl(String caZanUrl, String caZanCoverUrl, String caZanTitle, String caZanDesc)
  {
    PictureManagerActivity.pageLevel = 3;
    BaseActivity.caZanUrl = caZanUrl;
    BaseActivity.caZanCoverUrl = caZanCoverUrl;
    BaseActivity.caZanDesc = caZanDesc;
    BaseActivity.caZanTitle = caZanTitle;
    AppConfig.closeOnAlbumBack = true;
    this.activity.handler.sendEmptyMessage(0);
  }
  
  @JavascriptInterface
  public void toPicture(String requestUrl)
  {
    PictureManagerActivity.pageLevel = 4;
    this.activity.requestUrl = requestUrl;
    this.activity.handler.sendEmptyMessage(1);
  }
  
  @JavascriptInterface
  public void sysPicture()
  {
    PictureManagerActivity.pageLevel = 4;
    System.out.println("~~~~~~~~~~sys picture~~~~~~~~~~~~~");
    this.activity.handler.sendEmptyMessage(5);
  }
  
  @JavascriptInterface
  public void sysPictureSelect(String caZanCoverUrl)
  {
    PictureManagerActivity.pageLevel = 3;
    BaseActivity.caZanCoverUrl = caZanCoverUrl;
    System.out.println("~~~~~~~~~~sys picture select~~~~~~~~~~~~~");
    this.activity.handler.sendEmptyMessage(2);
  }
  
  @JavascriptInterface
  public void voiceBless(String voiceUrl)
  {
    System.out.println("~~~~~~~voice bless~~~~~~~~~~~");
    PictureManagerActivity.pageLevel = 3;
    AppConfig.voicePosition = 0;
    AppConfig.isChangingVoice = true;
    AppConfig.voiceUrl = voiceUrl;
    AppConfig.workUrl = voiceUrl;
    AppConfig.fromEditor = true;
    Intent intent = new Intent();
    intent.setClass(LoadApp.getAppContext(), VoiceManagerActivity.class);
    this.activity.startActivity(intent);
  }
}
