/*
 * Saves the home configuration response for the main frame. It stores the three card paths in the
 * default_app_info preferences and the share settings in share_info. It also publishes
 * base-URL-prefixed card URLs into static AppConfig fields. Failures are only logged.
 */
package com.garbenix.weijumei.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

class HomeResponseHandler extends JsonHttpResponseHandler {

	final FrameMainActivity frameMainActivity;
	
	HomeResponseHandler(FrameMainActivity frameMainActivity) {
		this.frameMainActivity = frameMainActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Home JSONObject~~~~~~~~~~~" + response.toString());
		try {
			// The preferences keep the raw paths from the response, while AppConfig below gets
			// them prefixed with ApiUrls.baseUrl.
			SharedPreferences.Editor editor = frameMainActivity.getSharedPreferences(
					"default_app_info", Activity.MODE_PRIVATE).edit();
			editor.putString("musicUrl",
					response.getString("musiccard"));
			editor.putString("animationUrl",
					response.getString("animationcard"));
			editor.putString("pictureShowUrl",
					response.getString("microcardapp"));
			// commit writes synchronously. If any of the three getString calls above throws,
			// nothing from this editor is saved.
			editor.commit();
			AppConfig.musicUrl = ApiUrls.baseUrl + response.getString("musiccard");
			AppConfig.animationUrl = ApiUrls.baseUrl + response.getString("animationcard");
			AppConfig.pictureShowUrl = ApiUrls.baseUrl + response.getString("microcardapp");

			// Saved separately from default_app_info. If a share key is missing, default_app_info
			// has already been committed, but share_info is not.
			SharedPreferences.Editor editor2 = frameMainActivity.getSharedPreferences(
					"share_info", Activity.MODE_PRIVATE).edit();
			editor2.putString("title", response.getString("title"));
			editor2.putString("content", response.getString("content"));
			editor2.putString("logoUrl", response.getString("logourl"));
			editor2.putString("shareUrl", response.getString("shareurl"));
			editor2.putString("helper", response.getString("helper"));
			editor2.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		try {
			// A null errorResponse makes toString throw here. The catch absorbs it.
			Log.d("errorResponse", errorResponse.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		try {
			// A null throwable likewise throws here and is caught.
			Log.d("ERROR", throwable.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
