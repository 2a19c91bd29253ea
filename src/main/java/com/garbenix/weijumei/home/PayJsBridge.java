/*
 * Receives a JSON message from page JavaScript through jsCallJava and passes its data object to
 * the pay activity's listener. It then posts PayExitRunnable to the activity's handler to close
 * the pay screen.
 */
package com.garbenix.weijumei.home;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class PayJsBridge {

    final PayActivity payActivity;

    PayJsBridge(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    public void onJsFunctionCalled(String tag){
    }

    @JavascriptInterface
    public void jsCallJava(String message) {
        try{
            JSONObject jsonData=new JSONObject(message);
            JSONObject data=jsonData.getJSONObject("data");
            payActivity.payListener.finishPayProcess(data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Posted even when parsing fails, so the exit runs on the handler's thread rather than the
        // thread that calls the bridge.
        payActivity.handler.post(new PayExitRunnable(this));
    }

}
