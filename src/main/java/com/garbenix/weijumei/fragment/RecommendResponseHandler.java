/*
 * Applies the JSON reply to a recommendation request to RecommendFragment. loadMode separates a
 * first load (0), an older-page load (-1) and a refresh (any other value; the refresh task sends
 * 1). Status 1 shows the list and appends or prepends the parsed articles before notifying the
 * static adapter. After the branches it clears isLoading, sets the footer to its end state and
 * closes whichever gesture matches loadMode. Failures go to onLoadFailed with the mode.
 */
package com.garbenix.weijumei.fragment;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendResponseHandler extends JsonHttpResponseHandler {

    final RecommendFragment fragment;

    final int loadMode;

	RecommendResponseHandler(RecommendFragment fragment, int loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonData) {
		System.out.println("Recommend List JSONObject~~~~~~~~~~~" + jsonData.toString());
		try {
			int status = jsonData.getInt("status");
			if (status == 1) {
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.contentLayout.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
				JSONArray jArray = jsonData.getJSONArray("data");
                // Modes 0 and -1 add to the end of articleList; other modes, such as the refresh's
                // 1, put the new items at the front.
                if (loadMode == -1 || loadMode == 0) {
					fragment.appendArticles(jArray);
                } else {
                    fragment.prependArticles(jArray);
                }
				RecommendFragment.adapter.notifyDataSetChanged();
			} else if (status == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				// 需要登录
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonData.getString("msg"), fragment.resources);
				// On status -16, contentLayout replaces the list only on a first load; later loads
				// keep the list shown.
				if (loadMode == 0) {
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
				}
			} else if (status == -24) {
                if (loadMode == 0) {
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
				} else {
                    // Past the last page on a non-first load, the footer title becomes the
                    // end-of-list text that setState shows below.
                    fragment.fragmentTitle = fragment.resources.getString(R.string.like_end_is_reached);
				}
			} else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), jsonData.getString("msg"), fragment.resources);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
            // A parse failure on a first load shows contentLayout in place of the list before the
            // wrong-data toast.
            if (loadMode == 0) {
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
			}
			AppUtils.showCustomToast(LoadApp.getAppContext(), fragment.resources.getString(R.string.toast_wrongdata), fragment.resources);
		}
        fragment.isLoading = false;
        fragment.reachedEnd = true;
        fragment.footerView.setState(LoadState.TheEnd, fragment.fragmentTitle);
        fragment.dismissProgress();
        if(loadMode == 1) {
            // A refresh closes with one fixed message built around newItemCount when that count,
            // zeroed by the refresh task, is above 0. When no new items arrived, it closes with a
            // different fixed message.
            fragment.refreshLayout.finishRefresh(0,
                    (fragment.newItemCount > 0)
                            ? String.format(Locale.CHINESE, "%s%d%s", "\u8da3\u7528\u4e3a\u60a8\u63a8\u8350\u4e86",
                            fragment.newItemCount, "\u6761\u65b0\u5185\u5bb9")
                            : "\u6682\u65f6\u6ca1\u6709\u63a8\u8350\u5185\u5bb9\uff0c\u4f11\u606f\u4f1a\u513f\u5427~");
		} else if (loadMode == -1) {
			// A first load (mode 0) closes neither gesture.
			fragment.refreshLayout.finishLoadMore(0);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable arg2, JSONObject jsonData) {
		try {
			if (jsonData != null) {
				Log.d("ERROR", jsonData.toString());
			}
            fragment.onLoadFailed(loadMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String arg1, Throwable arg2) {
		try {
			if (arg2 != null) {
				Log.d("ERROR", arg2.toString());
			}
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            fragment.onLoadFailed(loadMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
