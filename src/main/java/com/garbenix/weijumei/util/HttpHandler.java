// JSON response handler that reports success / error reply / network failure.
package com.garbenix.weijumei.util;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public abstract class HttpHandler extends JsonHttpResponseHandler {

    public abstract void success(JSONObject result);

    public abstract void fail(JSONObject result);

    public abstract void netErr(Throwable t, String str);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        success(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fail(errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        netErr(throwable, responseString);
    }
}
