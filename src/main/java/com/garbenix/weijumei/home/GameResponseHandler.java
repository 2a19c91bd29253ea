/*
 * Handles the response that supplies a game's share data. On success, it copies the title,
 * description, URL, image URLs and works id into the game activity, where the share menu reads
 * them. It then shows the popup menu if the activity has set shouldShowMenu. Failure callbacks
 * only show the json_null toast.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

class GameResponseHandler extends JsonHttpResponseHandler {

	final GameActivity gameActivity;
	
	GameResponseHandler(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Game JSONObject~~~~~~~~~~~" + response.toString());
		int status_code = 0;
		try {
			status_code = response.getInt("status");

			// getString throws if any key is missing. In that case the fields set before it keep
			// their new values, the rest keep their old ones, and the catch shows json_null.
			if (status_code == 1) {
				gameActivity.shareTitle = response.getString("title");
				gameActivity.shareDesc = response.getString("desc");
				gameActivity.shareUrl = response.getString("url");
				gameActivity.imageUrl = response.getString("imgurl");
				gameActivity.bigImageUrl = response.getString("bigimgurl");
				// worksId is kept as a string. The share listener later converts it with
				// Integer.parseInt.
				gameActivity.worksId = response.getString("worksid");
			} else if (status_code == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"),
						gameActivity.res);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"),
						gameActivity.res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					gameActivity.res.getString(R.string.json_null),
					gameActivity.res);
		}

		// Checked after every status and after a caught exception, so the menu can open even when
		// the share fields were not filled.
		if (gameActivity.shouldShowMenu) {
			gameActivity.menuPopup.show(gameActivity.menuAnchor);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		try {
			if (null != errorResponse) {
				Log.d("ERROR", errorResponse.toString());
			}
			// Neither failure path opens the menu.
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					gameActivity.res.getString(R.string.json_null),
					gameActivity.res);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		try {
			if (null != throwable) {
				Log.d("ERROR", throwable.toString());
			}
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					gameActivity.res.getString(R.string.json_null),
					gameActivity.res);
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
