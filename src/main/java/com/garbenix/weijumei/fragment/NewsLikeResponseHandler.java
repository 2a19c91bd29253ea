package com.garbenix.weijumei.fragment;

import android.util.Log;
import android.view.View;

import com.a.a.a.q;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.DynamicListAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import b.a.a.a.e_2;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsLikeResponseHandler extends q {

    final NewsLikeFragment fragment;

    final int loadMode;

	NewsLikeResponseHandler(NewsLikeFragment fragment, int loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
	}

	@Override
	public void a(int statusCode, e_2[] headers, JSONObject jsonData) {
		System.out.println("Like JSONObject~~~~~~~~~~~" + jsonData.toString());
		try {
			int status = jsonData.getInt("status");
			if (status == 1) {
				JSONArray feedsJsonArray = jsonData.getJSONArray("data");
				if (loadMode == 0) {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.reloadView.setVisibility(View.GONE);
					fragment.footerHint.setVisibility(View.GONE);
					fragment.items.clear();
					NewsLikeFragment.addItems(fragment, feedsJsonArray);
				} else {
                    NewsLikeFragment.addItems(fragment, feedsJsonArray);
					if (fragment.adapter == null) {
						fragment.adapter = new DynamicListAdapter(fragment.h(), fragment.items, fragment.appClass, fragment.resources);
					}
				}

				fragment.adapter.notifyDataSetChanged();
			} else if (status == -12) {
                if (loadMode == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_text));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				}
			} else if (status == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonData.getString("msg"), fragment.resources);
				if (loadMode == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_text));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				} else {
                    fragment.page--;
				}
			} else if (status == -24) {
					// 已经是最后一页了
					if (loadMode == 0) {
						fragment.footerHint.setVisibility(View.VISIBLE);
						fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_too_text));
						fragment.reloadView.setVisibility(View.GONE);
						fragment.listView.setVisibility(View.GONE);
					} else {
                        fragment.page--;
                        fragment.fragmentTitle = fragment.resources.getString(R.string.like_end_is_reached);
					}
			} else {
				fragment.footerHint.setVisibility(View.VISIBLE);
				fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_too_text));
				fragment.reloadView.setVisibility(View.GONE);
				fragment.listView.setVisibility(View.GONE);
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonData.getString("msg"), fragment.resources);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), fragment.resources.getString(R.string.toast_wrongdata), fragment.resources);
		}
        fragment.noMoreData = true;
        fragment.loading = false;
		fragment.listView.j();
        fragment.footer.setState(LoadState.TheEnd, fragment.fragmentTitle);
        fragment.dismissProgress();
	}

	@Override
	public void a(int statusCode, e_2[] headers, Throwable arg2, JSONObject jsonData) {
		try {
			if (jsonData != null) {
				Log.d("ERROR", jsonData.toString());
			}
            NewsLikeFragment.onLoadFailed(fragment, fragment.page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(int statusCode, e_2[] headers, String arg1, Throwable arg2) {
		try {
			if (arg2 != null) {
				Log.d("ERROR", arg2.toString());
			}
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            NewsLikeFragment.onLoadFailed(fragment, fragment.page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
