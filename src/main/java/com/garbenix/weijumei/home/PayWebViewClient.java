/*
 * Controls navigation inside the pay WebView. URLs with the weixin: scheme go to the system as a
 * VIEW intent, and all other URLs load in the same WebView. When a finished page's URL contains
 * the fixed game address, it reports result 0 to the pay listener. Form resubmissions are always
 * resent.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.org.egret.egretruntimelauncher.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayWebViewClient extends WebViewClient{

    final PayActivity payActivity;

    PayWebViewClient(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The bar is shown before each navigation; the chrome client hides it at 100.
        payActivity.progressBar.setVisibility(View.VISIBLE);
        if (url.startsWith("weixin:")) {
            Uri weChatUri = Uri.parse(url);
            Intent weChatIntent = new Intent(Intent.ACTION_VIEW, weChatUri);
            payActivity.startActivity(weChatIntent);
        }
        else{
            view.loadUrl(url);
        }
        // Returning true stops the WebView's default handling, since this method has already
        // routed the URL.
        return true;
    }

    @Override
    public void onFormResubmission (WebView view, Message dontResend, Message resend) {
        // Sending the resend message reposts the form data without asking the user.
        resend.sendToTarget();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        LogUtil.d("PayActivity","launcher onPageFinished url:"+url);
        // This is a substring check, so any URL containing that address, with any path or query
        // after it, reports the result.
        if(url.contains("http://api.egret-labs.org/games/www/game.php/")){
            JSONObject data = new JSONObject();
            try{
                data.put("result","0");
                data.put("errorMessage","返回游戏");
                payActivity.payListener.finishPayProcess(data);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
