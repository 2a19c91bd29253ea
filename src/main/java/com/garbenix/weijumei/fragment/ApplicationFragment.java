/*
 * Shows two lists of apps, both filled from one request to the application-list endpoint carrying
 * the session id. loadApps sends the request and passes the reply to ApplicationDataHandler;
 * parseApps turns JSON rows into AppEntry objects for one list or the other. Both lists, their
 * adapters and their views are static fields, replaced on every view creation. onResume reloads
 * when flags in AppConfig are set, and a pull on the scroll view goes to a refresh listener that
 * holds this fragment.
 */
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.ApplicationListAdapter;
import com.garbenix.weijumei.adapter.ApplyListAdapter;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationFragment extends BaseFragment {

	public static ListView appListView;
	public static ListView secondaryListView;
	public static List apps;
	public static ApplicationListAdapter appAdapter;
	public static ApplyListAdapter secondaryAdapter;
	Context context;
	public static List moreApps;
	PullToRefreshScrollView scrollRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_application, container, false);

		try {
			this.showProgress(resources.getString(R.string.tip_loading));
			context = getActivity();

			appListView = (ListView) rootView.findViewById(R.id.app_list_view);
			secondaryListView = (ListView) rootView.findViewById(R.id.app_apply_list_view);

			apps = new ArrayList();
			moreApps = new ArrayList();
			appAdapter = new ApplicationListAdapter(context, apps, appListView, resources);
			secondaryAdapter = new ApplyListAdapter(context, moreApps, secondaryListView,
					resources);
			AppUtils.setListViewHeightByContent(appListView);
			AppUtils.setListViewHeightByContent(secondaryListView);
			appListView.setAdapter(appAdapter);
			appListView.setOnItemClickListener(new ApplicationItemClickListener(this));
			secondaryListView.setAdapter(secondaryAdapter);
			secondaryListView.setOnItemClickListener(new RecommendDetailClickListener(this));

			scrollRefresh = (PullToRefreshScrollView) rootView
					.findViewById(R.id.scroll_refresh);
			scrollRefresh.setOnRefreshListener(new ApplicationRefreshListener(this));
			this.loadApps();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each flag is cleared before its reload so one change reloads once; when both flags are
		// set, two requests are sent.
		if (AppConfig.applicationsChanged == true) {
			AppConfig.applicationsChanged = false;
			this.loadApps();
		}
		if (AppConfig.applicationsUpdated == true) {
			AppConfig.applicationsUpdated = false;
			this.loadApps();
		}
	}

	@Override
	protected void onVisible() {
		
	}

	/**
	 * If the request cannot be sent, the dialog and the pull-to-refresh state are closed and a
	 * lost-server toast is shown.
	 */
	final void loadApps() {
		try {
			RequestParams params = new RequestParams();
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.applicationListUrl, params, new ApplicationDataHandler(this));
		}
		catch (Exception e) {
			e.printStackTrace();
			this.dismissProgress();
			scrollRefresh.onRefreshComplete();
			AppUtils.showCustomToast(LoadApp.getAppContext(), resources.getString(R.string.label_lost_server), resources);
		}
	}

	/**
	 * Rows go to apps when appOnlineType is 0 and to moreApps otherwise. Optional fields fall
	 * back: noteurl to "", and type, appclass and worksid to -1. A missing required field throws,
	 * leaving earlier rows in place. Every entry gets status 1, and neither list is cleared here.
	 */
	void parseApps(JSONArray artRows, int appOnlineType) throws JSONException {
		for (int i = 0; i < artRows.length(); i++) {
			JSONObject appRow = (JSONObject) artRows.get(i);
			AppEntry appEntry = new AppEntry();
			appEntry.setId(appRow.getInt("id"));
			appEntry.setUrl(appRow.getString("appurl"));
			appEntry.setNoteUrl(appRow.has("noteurl") ? appRow.getString("noteurl") : "");
			appEntry.setName(appRow.getString("title"));
			appEntry.setDescription(appRow.getString("desc"));
			appEntry.setImgUrl(appRow.getString("imgurl"));
			appEntry.setCreateTime(appRow.getString("ctime"));
			appEntry.setAppType(appRow.getInt("apptype"));
			appEntry.setType(appRow.has("type") ? appRow.getInt("type") : -1);
			appEntry.setAppClass(appRow.has("appclass") ? appRow.getInt("appclass") : -1);
			appEntry.setAttentionNum(appRow.getInt("attentionnum"));//关注人数
			appEntry.setWorksId(appRow.has("worksid") ? appRow.getInt("worksid") : -1);
			appEntry.setStatus(1);
			if (appOnlineType == 0) {
				apps.add(appEntry);
			}
			else {
				moreApps.add(appEntry);
			}
		}

		// When apps is still empty, one placeholder with status 0 is added; this also happens when
		// every row went to moreApps.
		if (apps.size() == 0) {
			AppEntry item1 = new AppEntry();
			item1.setStatus(0);
			apps.add(item1);
		}
	}
}
