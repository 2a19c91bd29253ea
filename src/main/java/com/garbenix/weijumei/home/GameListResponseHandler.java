/*
 * Receives the JSON callbacks of GameListActivity's game-list request. When error_code is 1, it
 * shows the game container, hides the empty layout, replaces the list with the returned data array
 * and refreshes the adapter; any other code shows the error layout instead. Both failure callbacks
 * hand off to showRequestError.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class GameListResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final GameListActivity gameListActivity;

    GameListResponseHandler(GameListActivity gameListActivity) {
        this.gameListActivity = gameListActivity;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        System.out.println("Game JSONObject~~~~~~~~~~~" + response.toString());
        try {
            // A missing or non-numeric error_code throws into the catch below. That shows the
            // unknown-error toast and leaves every visibility as it was.
            if (response.getInt("error_code") == 1) {
                gameListActivity.gameContainer.setVisibility(View.VISIBLE);
                gameListActivity.emptyLayout.setVisibility(View.GONE);
                JSONArray array = response.getJSONArray("data");
                // Clearing first means the list holds only this response. The adapter is told of
                // the change after loadGames has filled the list.
                gameListActivity.gameList.clear();
                gameListActivity.loadGames(array);
                gameListActivity.gameAdapter.notifyDataSetChanged();
            } else {
                gameListActivity.errorLayout.setVisibility(View.VISIBLE);
                gameListActivity.gameContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), gameListActivity.res.getString(R.string.toast_unknown_error), gameListActivity.res);
        }
        // Runs after either branch, and also after a caught exception.
        gameListActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
        try {
            gameListActivity.showRequestError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            String responseString, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            gameListActivity.showRequestError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
