/*
 * Exposes methods that page JavaScript on the card screen calls by name. Each call becomes writes
 * to shared static fields, a message for the activity's CardHandler, or the start of another
 * screen. Most calls set activity.state first, and CardWebViewClient reads it on the next
 * navigation: 2 hides the toolbar and stores the URL, 3 only hides the toolbar, and 1 leaves both
 * alone. Share data goes into BaseActivity's caZan fields and picker settings into AppConfig
 * before the message is sent or the screen starts. Several entry points open login instead when
 * LoadApp reports no session id.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

final class CardJsBridge {

    final CardActivity activity ;

    CardJsBridge(CardActivity activity) {
        this.activity = activity ;
    }

    public void onJsFunctionCalled(String functionName) {
    }

    /**
     * Message 1 makes CardHandler run handleBack on its looper thread.
     */
    @JavascriptInterface
    public void changeTemplate() {
        System.out.println("~~~~~~~~~~~~~change template~~~~~~~~~~~~~~~~");
        activity.handler.sendEmptyMessage(1);
    }

    /**
     * State 1 is set before the session check. Without a session, only LoginActivity opens. With a
     * session, the picker settings (mode 2, pictureFlag, resetFlag 0) are written before
     * PhotoPickActivity starts with type 0. The page's argument is logged and not used otherwise.
     */
    @JavascriptInterface
    public void toPicture(String type) {
        System.out.println("~~~~~~~go to picture~~~~~~~~~~~" + type);
        activity.state = 1 ;
        if(TextUtils.isEmpty(LoadApp.getSessionId())) {
            activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.zoomout);
        } else {
            AppConfig.pictureManagerMode = 2;
            AppConfig.pictureFlag = true;
            AppConfig.resetFlag = 0;
            Intent intent = new Intent();
            intent.putExtra("type", 0);
            intent.setClass(LoadApp.getAppContext(), PhotoPickActivity.class);
            activity.enterAnimation(intent, R.anim.zoomin);
        }
    }

    /**
     * State 2 here makes the next navigation hide the toolbar and record currentUrl, and message 2
     * sets the online picture title.
     */
    @JavascriptInterface
    public void sysPicture() {
        activity.state = 2 ;
        System.out.println("~~~~~~~~~~sys picture~~~~~~~~~~~~~");
        activity.handler.sendEmptyMessage(2);
    }

    /**
     * Stores the chosen cover and returns to state 1, so later navigation leaves the toolbar
     * alone. Message 0 then shows the toolbar again.
     */
    @JavascriptInterface
    public void sysPictureSelect(String imgurl) {
        activity.state = 1;
        BaseActivity.caZanCoverUrl = imgurl;
        System.out.println("~~~~~~~~~~sys picture select~~~~~~~~~~~~~");
        activity.handler.sendEmptyMessage(0);
    }

    /**
     * Leaves state untouched and starts the upload screen without an enter animation.
     */
    @JavascriptInterface
    public void uploadPicture() {
        System.out.println("~~~~~~~upload picture~~~~~~~~~~~");
        if(TextUtils.isEmpty(LoadApp.getSessionId())) {
            activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.zoomout);
        } else {
            Intent intent = new Intent();
            intent.setClass(LoadApp.getAppContext(), UploadPictureActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Type 1, the incoming id as both musicId and selectedId, and resetFlag 0 are written only
     * when a session exists.
     */
    @JavascriptInterface
    public void changeMusic(String musicId, String musicTitle) {
        System.out.println("~~~~~~~change music~~~~~~~~~~~" + musicId);
        activity.state = 1 ;
        if(TextUtils.isEmpty(LoadApp.getSessionId())) {
            activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.zoomout);
        } else {
            AppConfig.musicManagerMode = 0;
            AppConfig.musicType = 1;
            AppConfig.isChangingMusic = true;
            AppConfig.musicId = musicId;
            AppConfig.musicName = musicTitle;
            AppConfig.selectedId = musicId;
            AppConfig.resetFlag = 0;
            Intent intent = new Intent();
            intent.setClass(LoadApp.getAppContext(), MusicManagerActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Mirrors sysPicture, with message 3 for the online music title.
     */
    @JavascriptInterface
    public void sysMusic() {
        activity.state = 2 ;
        System.out.println("~~~~~~~~~~sys music~~~~~~~~~~~~~");
        activity.handler.sendEmptyMessage(3);
    }

    /**
     * caZanUrl is shared with the share and path calls, so whichever call runs last sets the
     * value.
     */
    @JavascriptInterface
    public void sysMusicSelect(String musicUrl) {
        activity.state = 1;
        BaseActivity.caZanUrl = musicUrl ;
        System.out.println("~~~~~~~~~~sys music select~~~~~~~~~~~~" + musicUrl);
        activity.handler.sendEmptyMessage(0);
    }

    /**
     * Same pattern as changeMusic, applied to the voice picker fields.
     */
    @JavascriptInterface
    public void voiceBless(String voiceId) {
        System.out.println("~~~~~~~voice bless~~~~~~~~~~~" + voiceId);
        activity.state = 1 ;
        if(TextUtils.isEmpty(LoadApp.getSessionId())) {
            activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.zoomout);
        } else {
            AppConfig.voiceManagerMode = 0;
            AppConfig.isChangingVoice = true;
            AppConfig.voiceId = voiceId;
            AppConfig.selectedId = voiceId;
            AppConfig.resetFlag = 0;
            Intent intent = new Intent();
            intent.setClass(LoadApp.getAppContext(), VoiceManagerActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * State 2 here means the next intercepted URL hides the toolbar again, even though message 0
     * shows it now. All four fields are replaced without checks.
     */
    @JavascriptInterface
    public void generalCard(String title, String content, String imgurl, String address) {
        activity.state = 2 ;
        BaseActivity.caZanTitle = title ;
        BaseActivity.caZanDesc = content ;
        BaseActivity.caZanCoverUrl = imgurl;
        BaseActivity.caZanUrl = address;
        activity.handler.sendEmptyMessage(0);
        System.out.println("title~~~~~~~~~" + title);
        System.out.println("desc~~~~~~~~~" + content);
        System.out.println("cover~~~~~~~~~" + imgurl);
        System.out.println("url~~~~~~~~~" + address);
    }

    /**
     * Only non-empty arguments overwrite the shared fields, and only a non-empty title sends
     * message 0. For example, ("t", "", "") updates the title and toolbar and keeps the old
     * description and URL.
     */
    @JavascriptInterface
    public void hekaSubmit(String title, String desc, String path) {
        System.out.println("hekaSubmit~~~~~~~~~~~~~~~~");
        activity.state = 1 ;
        if(!TextUtils.isEmpty(title)) {
            BaseActivity.caZanTitle = title;
            activity.handler.sendEmptyMessage(0);
        }
        if(!TextUtils.isEmpty(desc)) {
            BaseActivity.caZanDesc = desc;
        }
        if(!TextUtils.isEmpty(path)) {
            BaseActivity.caZanUrl = path;
        }
    }

    /**
     * Login, logout and finish run through CardHandler's code 4 rather than in this call.
     */
    @JavascriptInterface
    public void customize() {
        activity.handler.sendEmptyMessage(4);
    }

    /**
     * An empty path keeps the previous caZanUrl.
     */
    @JavascriptInterface
    public void modifyAnimation(String path) {
        activity.state = 1 ;
        if(!TextUtils.isEmpty(path)) {
            BaseActivity.caZanUrl = path;
        }
    }

    /**
     * Same effect as modifyAnimation, plus logging.
     */
    @JavascriptInterface
    public void picResult(String path) {
        System.out.println("url~~~~~~~~~~~~~~~~~" + path);
        activity.state = 1 ;
        if(!TextUtils.isEmpty(path)) {
            BaseActivity.caZanUrl = path;
        }
    }

    /**
     * Unlike changeMusic, this has no session check, uses musicType 2, and leaves selectedId and
     * resetFlag unchanged.
     */
    @JavascriptInterface
    public void kzchangeMusic(String musicId, String musicTitle) {
        activity.state = 1 ;
        AppConfig.musicManagerMode = 0 ;
        AppConfig.musicType = 2 ;
        AppConfig.isChangingMusic = true ;
        AppConfig.musicId = musicId ;
        AppConfig.musicName = musicTitle ;
        Intent intent = new Intent();
        intent.setClass(LoadApp.getAppContext(), MusicManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Expects the activity's launch intent to carry a "url" extra, which becomes selectedId. This
     * starts the picture manager with the page's URL as request_url, without setting pictureFlag.
     */
    @JavascriptInterface
    public void addfactory(String url) {
        activity.state = 1 ;
        System.out.println("param~~~~~~~~~~~~~~~~~" + url);
        AppConfig.selectedId = activity.intent.getExtras().getString("url");
        AppConfig.pictureManagerMode = 0;
        Intent intent = new Intent();
        intent.putExtra("request_url", url);
        intent.setClass(LoadApp.getAppContext(), PictureManagerActivity.class);
        activity.enterAnimation(intent, R.anim.zoomin);
    }

    /**
     * Identical effect to generalCard, including state 2.
     */
    @JavascriptInterface
    public void cardzanshare(String title, String desc, String path, String url) {
        activity.state = 2 ;
        BaseActivity.caZanTitle = title ;
        BaseActivity.caZanDesc = desc ;
        BaseActivity.caZanCoverUrl = path;
        BaseActivity.caZanUrl = url;
        activity.handler.sendEmptyMessage(0);
        System.out.println("title~~~~~~~~~" + title);
        System.out.println("desc~~~~~~~~~" + desc);
        System.out.println("cover~~~~~~~~~" + path);
        System.out.println("url~~~~~~~~~" + url);
    }

    /**
     * Sends no message and leaves state unchanged. The share fields are written before
     * ShareActivity starts.
     */
    @JavascriptInterface
    public void publicShare(String title, String desc, String cover, String address) {
        BaseActivity.caZanTitle = title;
        BaseActivity.caZanDesc = desc;
        BaseActivity.caZanCoverUrl = cover;
        BaseActivity.caZanUrl = address;
        activity.startActivity(new Intent(LoadApp.getAppContext(), ShareActivity.class));
    }

    @JavascriptInterface
    public void clickToLogin() {
        activity.handler.sendEmptyMessage(4);
    }

    /**
     * Unlike the animation bridge, this sets state 1, so later navigation does not hide the
     * toolbar that message 0 shows.
     */
    @JavascriptInterface
    public void changetitle(String title, String desc) {
        activity.state = 1 ;
        BaseActivity.caZanTitle = title ;
        BaseActivity.caZanDesc = desc ;
        activity.handler.sendEmptyMessage(0);
        System.out.println("title~~~~~~~~~" + title);
        System.out.println("desc~~~~~~~~~" + desc);
    }

}
