/*
 * Applies one page of the music list reply to the music manager screen, with refreshMode 0 meaning
 * a full reload and other values meaning an appended page. On status 1 it shows the list and
 * parses the data array into the static musicList through parseMusicList. It then either rebuilds
 * the shared static adapter or notifies it. Statuses -16 and -24 show the empty hint on a reload,
 * or roll pageIndex back by one on a load-more. After any reply that reaches onSuccess it clears
 * isLoading, sets the footer to TheEnd with loadMsg and dismisses the loading dialog; transport
 * failures go to handleLoadFailure.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CheckableMusicAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class MusicFilesResponseHandler extends JsonHttpResponseHandler {

    final MusicManagerActivity musicManagerActivity;
    /**
     * 0 means reload from scratch; any other value means the reply holds an additional page.
     */
    final int refreshMode;

    MusicFilesResponseHandler(MusicManagerActivity musicManagerActivity, int refreshMode) {
        this.musicManagerActivity = musicManagerActivity;
        this.refreshMode = refreshMode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        System.out.println("Mp3 Files JSONObject~~~~~~~~~~~"
                + response.toString());
        try {
            int resultCode = response.getInt("status");
            if (resultCode == 1) {
                musicManagerActivity.noMusicLayout.setVisibility(View.GONE);
                musicManagerActivity.emptyHintLayout.setVisibility(View.GONE);
                musicManagerActivity.swipeRefreshLayout.setVisibility(View.VISIBLE);
                JSONArray data = response.getJSONArray("data");
                // A reload clears the static list before parsing and sets a new adapter, so
                // earlier pages and the previous adapter are dropped.
                if (refreshMode == 0) {
                    MusicManagerActivity.musicList.clear();
                    musicManagerActivity.parseMusicList(data);
                    MusicManagerActivity.musicAdapter = new CheckableMusicAdapter(MusicManagerActivity.musicList,
                            musicManagerActivity, musicManagerActivity.res,
                            musicManagerActivity.clearLayout);
                    musicManagerActivity.musicListView.setAdapter(MusicManagerActivity.musicAdapter);
                } else {
                    // Load-more appends through parseMusicList and creates an adapter only when
                    // none exists yet, then notifies it so the appended rows show.
                    musicManagerActivity.parseMusicList(data);
                    if (MusicManagerActivity.musicAdapter == null) {
                        MusicManagerActivity.musicAdapter = new CheckableMusicAdapter(
                                MusicManagerActivity.musicList, musicManagerActivity,
                                musicManagerActivity.res, musicManagerActivity.clearLayout);
                    }
                    MusicManagerActivity.musicAdapter.notifyDataSetChanged();
                }
                // Footer text becomes the ready-for-more message; the -24 branch below sets
                // loadmore_empty instead.
                musicManagerActivity.loadMsg = musicManagerActivity.res.getString(R.string.loadmore_ready);
            } else if (resultCode == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                        response.getString("msg"), musicManagerActivity.res);
                if (refreshMode == 0) {
                    musicManagerActivity.emptyHintLayout.setVisibility(View.VISIBLE);
                    musicManagerActivity.swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    // Undoes the increment made before the request. If page 3 fails, pageIndex
                    // returns to 2, so the next load-more asks for page 3 again.
                    musicManagerActivity.pageIndex--;
                }
            } else if (resultCode == -24) {
                // -24 is treated as no more data: an empty screen on a reload, or the end-of-list
                // message on a load-more.
                if (refreshMode == 0) {
                    musicManagerActivity.emptyHintLayout.setVisibility(View.VISIBLE);
                    musicManagerActivity.swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    musicManagerActivity.pageIndex--;
                    musicManagerActivity.loadMsg = musicManagerActivity.res.getString(R.string.loadmore_empty);
                }
            } else {
                // Other statuses only show the server message and leave pageIndex and the layouts
                // unchanged.
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                        response.getString("msg"), musicManagerActivity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    musicManagerActivity.res.getString(R.string.internet_error),
                    musicManagerActivity.res);
        }
        // isLoading must be cleared here, or the scroll listener would never start another
        // load-more.
        musicManagerActivity.isLoading = false;
        musicManagerActivity.footerView.setState(
                LoadState.TheEnd, musicManagerActivity.loadMsg);
        musicManagerActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        // The same refreshMode lets the activity decide what to undo for the failed request.
        musicManagerActivity.handleLoadFailure(refreshMode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        musicManagerActivity.handleLoadFailure(refreshMode);
    }

}
