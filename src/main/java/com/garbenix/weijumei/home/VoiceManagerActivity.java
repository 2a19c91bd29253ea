/*
 * Lists the user's uploaded voice files page by page, with pull-to-refresh, a load-more footer,
 * and error and empty layouts. Each page is requested by loadPage and answered through
 * VoiceManagerFileResponseHandler. parseVoiceList turns a JSON array into VoiceItem entries
 * appended to the static voiceList, which the static voiceAdapter displays. Other screens, such as
 * VoiceOperateActivity, read that list by position and signal back through
 * AppConfig.voiceListChanged and AppConfig.voiceManagerMode, which onResume checks. Playback goes
 * through static MusicPlayerService calls tied to resume, stop, refresh and destroy.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.VoiceListAdapter;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.util.MusicPlayerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceManagerActivity extends BaseActivity implements
		android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	SwipeRefreshLayout refreshLayout;
	RelativeLayout errorLayout;
	RelativeLayout emptyLayout;
	ListView voiceListView;
	LoadMoreFooter footerLoader;
	/**
	 * Set while a load-more page is pending; onLoadFailed clears it.
	 */
	boolean isLoadingMore = false;
	Intent serviceIntent;
	/**
	 * Static so other activities can reach items by position; each onCreate recreates it empty.
	 */
	public static List voiceList;
	public static VoiceListAdapter voiceAdapter;
	/**
	 * Page of the most recent request; 0 means a fresh load from the start.
	 */
	int currentPage = 0;
	/**
	 * -1 means no voice is current; it is reset on refresh and on destroy.
	 */
	public static long currentVoiceId = -1;
	/**
	 * Set to -1 on every resume.
	 */
	public static long pendingVoiceId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A device whose lowercased name equals AppConfig.SPECIAL_DEVICE_NAME gets the large
		// layout; the other screens make the same check.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
			setContentView(R.layout.voice_manager_large_activity);
		else
			setContentView(R.layout.voice_manager_activity);
		try {
			showLoadingDialog(res.getString(R.string.common_loading));
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.title_back_button);
			backButton.setOnClickListener(this);
			TextView title = (TextView) findViewById(R.id.title_name);
			title.setText(res.getString(R.string.voice_manager_title));
			RelativeLayout rightButton = (RelativeLayout) findViewById(R.id.title_right_button);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
			emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
			errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
			errorLayout.setOnClickListener(this);
			voiceList = new ArrayList();
			voiceListView = (ListView) findViewById(R.id.voice_manager_listview);
			voiceListView
					.setOnItemLongClickListener(new VoiceManagerItemLongClickListener(
							this));
			voiceListView
					.setOnItemClickListener(new VoiceManagerItemClickListener(
							this));
			footerLoader = new LoadMoreFooter(LoadApp.getAppContext());
			voiceListView.addFooterView(footerLoader.getView());
			voiceListView
					.setOnScrollListener(new VoiceManagerScrollListener(this));
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.voice_manager_refresh_layout);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorScheme(R.color.blue_section_2,
					R.color.blue_section_3, R.color.blue_section_5,
					R.color.blue_section_6);
			// The loading dialog shown above stays up while page 0 loads.
			currentPage = 0;
			loadPage(currentPage);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		MusicPlayerService.resumePlayback();
		pendingVoiceId = -1;
		// The flag is consumed once. A non-empty list only needs the adapter refreshed. An emptied
		// list swaps in the empty layout without any request.
		if (AppConfig.voiceListChanged) {
			AppConfig.voiceListChanged = false;
			if (voiceList.size() > 0) {
				if (voiceAdapter != null)
					voiceAdapter.notifyDataSetChanged();
			} else {
				refreshLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
		// Mode 1 asks for a full reload from page 0, after which the mode goes back to 0.
		if (AppConfig.voiceManagerMode == 1) {
			AppConfig.voiceManagerMode = 0;
			currentPage = 0;
			loadPage(currentPage);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			exitActivity();
			break;
		case R.id.error_layout: {
			try {
				showLoadingDialog(res.getString(R.string.common_loading));
				errorLayout.setVisibility(View.GONE);
				currentPage = 0;
				loadPage(currentPage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		case R.id.title_right_button: {
			try {
				// Mode 2 leaves this screen and mode 0 opens RecordActivity; any other mode does
				// neither. In every case the stop task is still posted 500 ms later.
				if (AppConfig.voiceManagerMode == 2) {
					exitAnimation(R.anim.slide_out_to_left);
				} else if (AppConfig.voiceManagerMode == 0) {
					Intent intent = new Intent(LoadApp.getAppContext(),
							RecordActivity.class);
					enterAnimation(intent, R.anim.slide_in_from_right);
				}
				Handler handler = new Handler();
				handler.postDelayed(new VoiceManagerStopTask(this), 500);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		}
	}

	/**
	 * Marks a load as in progress, shows the footer's loading state, and runs VoiceManagerPageTask
	 * 200 ms later through a new Handler.
	 */
	final void startLoadMore() {
		try {
			isLoadingMore = true;
			footerLoader.setState(
					com.garbenix.weijumei.customize.LoadState.Loading,
					res.getString(R.string.common_loading));
			Handler handler = new Handler();
			handler.postDelayed(new VoiceManagerPageTask(this), 200);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the swipe spinner at once, stops playback, clears the current voice and reloads page
	 * 0.
	 */
	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(false);
		MusicPlayerService.stopPlayback();
		currentVoiceId = -1;
		currentPage = 0;
		loadPage(currentPage);
	}

	/**
	 * Posts type 3, the page number and the session id with the signed base parameters, and also
	 * hands the page to the response handler. If building the request throws, onLoadFailed runs at
	 * once for that page.
	 */
	final void loadPage(int page) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("type", 3);
			params.put("page", page);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.FILE_LIST, params,
					new VoiceManagerFileResponseHandler(this, page));
		} catch (Exception ex) {
			ex.printStackTrace();
			onLoadFailed(page);
		}
	}

	/**
	 * A failure on page 0 replaces the list with the tappable error layout, which retries from
	 * page 0. Later pages keep the list visible and decrement currentPage, so 3 becomes 2.
	 */
	final void onLoadFailed(int page) {
		showFailure();
		isLoadingMore = false;
		footerLoader
				.setState(com.garbenix.weijumei.customize.LoadState.TheEnd,
						res.getString(R.string.common_load_failed));
		if (page == 0) {
			refreshLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			currentPage -= 1;
		}
	}

	/**
	 * Appends one VoiceItem per element without clearing the list. A missing key or a wrong type
	 * throws at that element: the items before it stay in the list and the rest of the array is
	 * skipped.
	 */
	final void parseVoiceList(JSONArray items) {
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject voiceObject = (JSONObject) items.get(i);
				VoiceItem voiceItem = new VoiceItem();
				voiceItem.setId(voiceObject.getLong("id"));
				voiceItem.setSize(voiceObject.getLong("size"));
				voiceItem.setUid(voiceObject.getInt("uid"));
				voiceItem.setUrl(voiceObject.getString("url"));
				voiceItem.setName(voiceObject.getString("name"));
				voiceItem.setTime(voiceObject.getString("time"));
				voiceList.add(voiceItem);
			}
			System.out.println("voice count~~~~~~~~~~~~" + voiceList.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Stops the service only when serviceIntent is set, then closes with the slide-out animation.
	 * The back key and the title back button both come here.
	 */
	private void exitActivity() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		exitAnimation(R.anim.slide_out_to_left);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MusicPlayerService.pausePlayback();
	}

	/**
	 * Clears the static current id and adapter and stops playback, so a later instance does not
	 * start with them.
	 */
	protected void onDestroy() {
		super.onDestroy();
		currentVoiceId = -1;
		voiceAdapter = null;
		MusicPlayerService.stopPlayback();
	}
}
