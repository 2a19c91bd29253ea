/*
 * gameShare copies six values from the page's JavaScript into GameActivity's share fields, then
 * posts message 0 so the activity's handler acts on them on the handler's own thread.
 */
package com.garbenix.weijumei.home;

import android.webkit.JavascriptInterface;

/**
 * 接收网页分享参数的JS桥
 */
final class GameShareBridge {
    final GameActivity gameActivity;

    GameShareBridge(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public void onJsFunctionCalled(String action){
    }

    @JavascriptInterface
    public void gameShare(String title,String desc,String imageUrl,String url,String content,String tag){
        gameActivity.shareTitle=title;
        gameActivity.shareDesc=desc;
        gameActivity.shareImageUrl=imageUrl;
        gameActivity.shareUrl=url;
        gameActivity.shareContent=content;
        gameActivity.shareTag=tag;
        gameActivity.handler.sendEmptyMessage(0);
    }
}
