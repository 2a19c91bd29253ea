/*
 * Handles calls from the album page's JavaScript through a WebView and passes them on to the
 * owning AlbumActivity. Most methods copy their arguments into static share fields on
 * BaseActivity, into AppConfig, or into fields of the activity. They then either post a message
 * code (0, 2, 3, 4 or 5) to the activity's handler or start another screen. @JavascriptInterface
 * methods run on a WebView background thread, so screen updates go through the handler. Each field
 * is written before its message is sent, because the handler reads the fields only when the
 * message runs.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

final class AlbumJsBridge {
    final AlbumActivity albumActivity;

    AlbumJsBridge(AlbumActivity albumActivity) {
        this.albumActivity = albumActivity;
    }

    public void onJsFunctionCalled(String action){
    }

    @JavascriptInterface
    public void createAlbum() {
        // The mode is set before the Intent is built so that the picker finds mode 2 when it
        // starts. The type extra 3 marks a new album, while upPhotos and addOrDelete pass 4.
        AppConfig.pictureManagerMode = 2;
        Intent intent = new Intent(LoadApp.getAppContext(), PhotoPickActivity.class);
        intent.putExtra("type",3);
        // Starts the picker through the activity's enterAnimation helper, using the slide-up
        // animation resource.
        albumActivity.enterAnimation(intent, R.anim.activity_up);
    }

    @JavascriptInterface
    public void showdetail(String uid,String token,String id,String url,String caZanTitle,String caZanUrl,String caZanDescription,String caZanImageUrl){
        // The uid and token arguments are not read. Only the page state, the four share fields,
        // shareUrl and albumId are recorded before message 0 is posted.
        albumActivity.pageState=2;
        BaseActivity.caZanTitle=caZanTitle;
        BaseActivity.caZanDesc=caZanDescription;
        BaseActivity.caZanCoverUrl=caZanImageUrl;
        BaseActivity.caZanUrl=caZanUrl;
        // The session is joined with '&', so url must already carry a query string. For example,
        // "a.php?id=7" becomes baseUrl + "a.php?id=7&sessionid=" + the current session id.
        albumActivity.shareUrl = ApiUrls.baseUrl + url+"&sessionid="+  LoadApp.getSessionId();
        albumActivity.albumId=id;

        // Sent last, so the handler sees pageState, shareUrl and albumId already set.
        albumActivity.handler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public void share(String caZanTitle, String caZanImgUrl,
                      String caZanUrl, String shareUrl, String caZanDescription){
        BaseActivity.caZanTitle=caZanTitle;
        BaseActivity.caZanDesc=caZanDescription;
        BaseActivity.caZanCoverUrl=caZanImgUrl;
        BaseActivity.caZanUrl=caZanUrl;
        // The page's share URL is kept in unusedText, and message 2 then asks the handler to act
        // on it.
        albumActivity.unusedText=shareUrl;
        albumActivity.handler.sendEmptyMessage(2);
    }

    @JavascriptInterface
    public void gotoSetpwd(String caZanTitle, String caZanImgUrl,
                           String finigurl, String caZanUrl, String shareUrl, String caZanDescription){
        // Stores the same values as share but posts no message, and finigurl is not read. The
        // values stay in the static fields until something else reads them.
        BaseActivity.caZanTitle=caZanTitle;
        BaseActivity.caZanDesc=caZanDescription;
        BaseActivity.caZanCoverUrl=caZanImgUrl;
        BaseActivity.caZanUrl=caZanUrl;
        albumActivity.unusedText=shareUrl;
    }

    @JavascriptInterface
    public void upPhotos(String id,String backurl){
        // upPhotos and addOrDelete build identical picker Intents (type 4, same uploadAlbumId).
        // Only mode, 1 here and 2 there, tells them apart. backurl is not read.
        albumActivity.mode=1;
        AppConfig.uploadAlbumId=id;
        AppConfig.pictureManagerMode=2;
        Intent intent = new Intent(LoadApp.getAppContext(), PhotoPickActivity.class);
        intent.putExtra("type",4);
        albumActivity.enterAnimation(intent, R.anim.activity_up);
    }

    @JavascriptInterface
    public void addOrDelete(String id){
        albumActivity.mode=2;
        AppConfig.uploadAlbumId=id;
        AppConfig.pictureManagerMode=2;
        Intent intent = new Intent(LoadApp.getAppContext(), PhotoPickActivity.class);
        intent.putExtra("type",4);
        albumActivity.enterAnimation(intent, R.anim.activity_up);
    }

    @JavascriptInterface
    public void changetitle(String caZanTitle,String caZanUrl){
        BaseActivity.caZanTitle=caZanTitle;
        // The second argument is stored in caZanDesc; caZanUrl keeps its earlier value.
        BaseActivity.caZanDesc=caZanUrl;
        albumActivity.handler.sendEmptyMessage(3);
    }

    @JavascriptInterface
    public void photolist(String url){
        albumActivity.pageState=4;
        // The URL is built the same way as shareUrl in showdetail, then message 5 is posted with
        // pageState 4.
        albumActivity.unusedUrl=ApiUrls.baseUrl+url+"&sessionid="+LoadApp.getSessionId();
        albumActivity.handler.sendEmptyMessage(5);
    }

    @JavascriptInterface
    public void kzchangeMusic(String url, String title) {
        // The music flags and the chosen track are set in AppConfig before MusicManagerActivity
        // starts, and that screen opens without the slide-up animation.
        AppConfig.isChangingMusic = true;
        AppConfig.musicType = 0;
        AppConfig.webReloadPending = true;
        AppConfig.musicUrl = url;
        AppConfig.musicName = title;
        Intent intent = new Intent();
        intent.setClass(LoadApp.getAppContext(), MusicManagerActivity.class);
        albumActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void downloadPhoto(String imageUrl) {
        // A new task is created on each call, because an AsyncTask instance can execute only once.
        new AlbumDownloadTask(albumActivity).execute(new String[]{imageUrl});
    }

    @JavascriptInterface
    public void clickToLogin(){
        // Only forwards the request as message 4, leaving the UI work to the handler.
        albumActivity.handler.sendEmptyMessage(4);
    }
}
