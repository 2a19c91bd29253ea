/*
 * Lists the user's uploaded files of type 2 page by page, with pull-to-refresh, load-more paging
 * and clearing of selections. loadMusicPage posts the page request and MusicFilesResponseHandler
 * receives the reply. parseMusicList appends the parsed items to the static musicList, which is
 * shared with CheckableMusicAdapter and the helper listeners and runnables that take this
 * activity. Selection state lives in static fields of CheckableMusicAdapter, and the screen mode
 * in AppConfig.musicManagerMode; refresh and destroy reset both. Upload progress comes from static
 * fields of UploadMusicActivity and is watched by a background thread that updateUploadProgress
 * starts.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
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
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CheckableMusicAdapter;
import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadMoreFooter;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.util.MusicPlayerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's uploaded music with paging, pull-to-refresh and selection clearing.
 */
public class MusicManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	Intent serviceIntent;
	RelativeLayout clearLayout;
	RelativeLayout noMusicLayout;
	RelativeLayout emptyHintLayout;
	RelativeLayout loadingLayout;
	TextView musicCountText;
	TextView footerText;
	ListView musicListView;
	/**
	 * Static so the adapter and the helper classes can reach the items. onCreate replaces it with
	 * a fresh empty list, and parseMusicList appends each parsed page to it.
	 */
	public static List musicList;
	SwipeRefreshLayout swipeRefreshLayout;
	public static long savedPosition;
	/**
	 * -1 is the value written on refresh and on destroy, marking that no item is current.
	 */
	public static long currentMusicId = -1;
	public static CheckableMusicAdapter musicAdapter;
	/**
	 * Set true when the load-more footer starts loading and set back to false when a load fails.
	 */
	boolean isLoading = false;
	int pageIndex = 0;
	LoadMoreFooter footerView;
	Thread refreshThread;
	/**
	 * Runs on refreshThread, which updateUploadProgress starts while an upload is running.
	 */
	Runnable progressRunnable = new MusicUploadProgressRunnable(this);
	@SuppressLint("HandlerLeak")
	Handler handler = new UploadProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// A lower-cased device-name match picks the alternate layout.
		if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
        	setContentView(R.layout.music_manager_galaxy_s3);
        }else {
        	setContentView(R.layout.music_manager);
        }

        try {

			// The dialog is shown before the first page request, which is made at the end of this
			// try block.
			showLoadingDialog(res.getString(R.string.loading_data));
            RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.common_back_layout);
            backLayout.setOnClickListener(this);          
            TextView title = (TextView) findViewById(R.id.common_title_text);
            title.setText(res.getString(R.string.music_manager));
            RelativeLayout addLayout = (RelativeLayout)findViewById(R.id.common_add_layout);
            addLayout.setVisibility(View.VISIBLE);
            addLayout.setOnClickListener(this);

            musicCountText = (TextView)findViewById(R.id.music_count_text);
            footerText = (TextView)findViewById(R.id.footer_text);
            loadingLayout = (RelativeLayout) findViewById(R.id.upload_loading_layout);
            clearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
            emptyHintLayout = (RelativeLayout) findViewById(R.id.empty_hint_layout);
            noMusicLayout = (RelativeLayout) findViewById(R.id.no_music_text_layout);
            noMusicLayout.setOnClickListener(this);
            RelativeLayout clearSelectedLayout = (RelativeLayout) findViewById(R.id.clear_selected_layout);
            RelativeLayout clearAllLayout = (RelativeLayout) findViewById(R.id.clear_all_layout);
            clearSelectedLayout.setOnClickListener(this);
            clearAllLayout.setOnClickListener(this);
            musicList = new ArrayList();
            musicListView = (ListView)findViewById(R.id.usr_music_listview);
            musicListView.setOnItemLongClickListener(new MusicManagerLongClickListener(this));
            musicListView.setOnItemClickListener(new MusicManagerItemClickListener(this));
            footerView = new LoadMoreFooter(LoadApp.getAppContext());
            musicListView.addFooterView(footerView.getView());
            musicListView.setOnScrollListener(new MusicManagerScrollListener(this));
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorScheme(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3,
    				R.color.refresh_color_4);
            pageIndex = 0;
            // The first request is always for page 0.
            loadMusicPage(pageIndex);

		}catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    final void showLoadingFooter() {
    	try {
    		isLoading = true;
    		// Marks a load as in progress and switches the footer to its loading state. The
    		// follow-up work is deferred to MusicManagerLoadMoreRunnable, posted to run 200 ms
    		// later.
    		footerView.setState(LoadState.Loading, res.getString(R.string.loading_data));
	    	handler.postDelayed(new MusicManagerLoadMoreRunnable(this), 200);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
	@Override
	public void onRefresh() {
		 // The swipe spinner is hidden at once, so the reload's progress is not shown through it.
		 swipeRefreshLayout.setRefreshing(false);
		 MusicPlayerService.stopPlayback();
		 // The upload progress layout stays visible while UploadMusicActivity.uploading is set.
		 if(!UploadMusicActivity.uploading) {
			 loadingLayout.setVisibility(View.GONE);
		 }
		 // Resets the current item, the paging, the selection bar and all static selection state
		 // in CheckableMusicAdapter before asking for page 0 again.
		 currentMusicId = -1;
		 pageIndex = 0;
		 clearLayout.setVisibility(View.GONE);
	     CheckableMusicAdapter.checkedCount = 0;
	     if(CheckableMusicAdapter.selectedSongs != null) {
	        CheckableMusicAdapter.selectedSongs.clear();
	     }
	     if(CheckableMusicAdapter.checkedStates != null) {
	        CheckableMusicAdapter.checkedStates.clear();
	     }
	     AppConfig.musicManagerMode = 0;
	     loadMusicPage(pageIndex);
	}
    
    
    /**
     * Load music list of current page.
     * @param pageIndex Zero-based page to request.
     */
    final void loadMusicPage(int pageIndex) {
    	try {
			System.out.println("music page index~~~~~~~~~~~~~~~" + pageIndex);
	    	RequestParams params = AppUtils.buildSignedParams();
	    	params.put("type", 2);
	    	params.put("page", pageIndex);
	    	params.put("sessionid", LoadApp.getSessionId());
	    	// The requested page number is passed to MusicFilesResponseHandler along with the
	    	// activity.
	    	HttpClient.post(ApiUrls.FILE_LIST, params, new MusicFilesResponseHandler(this, pageIndex));
    	} catch (Exception e) {
    		e.printStackTrace();
    		// A failure to build or post the request takes the same path as a failed load.
    		handleLoadFailure(pageIndex);
    	}
    }
    
    final void handleLoadFailure(int pageIndex) {
    	showFailure();
    	isLoading = false;
		footerView.setState(LoadState.TheEnd, res.getString(R.string.loadend));
		// A failure on page 0 means nothing is listed, so the list is hidden and the no-music
		// layout is shown. onClick makes that layout reload page 0 when tapped.
		if(pageIndex == 0) {
			swipeRefreshLayout.setVisibility(View.GONE);
			noMusicLayout.setVisibility(View.VISIBLE);
		}else {
			// "this." is needed because the parameter hides the field. The field drops back one
			// page, e.g. from 3 to 2.
			this.pageIndex--;
			
		}
    }
    
    /**
     * Parses JSONArray data 
     * @param data JSONArray data needs to be parsed.
     * @throws JSONException Signals that an error is encountered when decoding JSON object.
     */
    final void parseMusicList(JSONArray data) throws JSONException {
        for(int i = 0; i < data.length(); i++) {
            // Each element must be an object with id, uid, size, url, name and time. A missing key
            // or wrong type throws JSONException out of the loop, and items already added stay in
            // musicList. An empty array adds nothing.
            JSONObject map = (JSONObject) data.get(i);
            MusicItem item = new MusicItem();
            item.setId(map.getInt("id"));
            item.setUid(map.getInt("uid"));
            item.setSize(map.getLong("size"));
            item.setUrl(map.getString("url"));
            item.setName(map.getString("name"));
            item.setTime(map.getString("time"));
            musicList.add(item);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
        	MobclickAgent.onResume(this);
			MusicPlayerService.resumePlayback();
			updateUploadProgress();
			// The flag is cleared when it is read, so each change is handled once. If items remain
			// and an adapter exists, the list is redrawn; otherwise the list and the no-music
			// layout are hidden and the empty hint is shown.
			if(AppConfig.musicListChanged) {
				AppConfig.musicListChanged = false;
				if(musicList.size()>0 && musicAdapter != null) {
					musicAdapter.notifyDataSetChanged();
				}else {
					swipeRefreshLayout.setVisibility(View.GONE);
					noMusicLayout.setVisibility(View.GONE);
					emptyHintLayout.setVisibility(View.VISIBLE);
				}
			}
			// Mode 1 sets the mode back to 0 and reloads the list from page 0.
			if(AppConfig.musicManagerMode == 1) {
				AppConfig.musicManagerMode = 0;
				pageIndex = 0;
				loadMusicPage(pageIndex);
			}
        }catch(Exception e) {
			e.printStackTrace();
		}
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused when the screen stops and resumed in onResume.
        MusicPlayerService.pausePlayback();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayerService.stopPlayback();
        // The static selection state outlives this activity, so it is reset here. musicAdapter is
        // set to null so the static field no longer holds this screen's adapter.
        CheckableMusicAdapter.checkedCount = 0;
        currentMusicId = -1;
        musicAdapter = null;
        clearLayout.setVisibility(View.GONE);
        if(CheckableMusicAdapter.selectedSongs != null) {
	        CheckableMusicAdapter.selectedSongs.clear();
	     }
	     if(CheckableMusicAdapter.checkedStates != null) {
	        CheckableMusicAdapter.checkedStates.clear();
	     }
    }
    private void clearMusicList() {
    	try {
	        // Clears only the selection, not the items: the clear bar is hidden, the count and
	        // both selection collections are reset, and the adapter redraws if one exists.
	        clearLayout.setVisibility(View.GONE);
	        CheckableMusicAdapter.checkedCount = 0;
	        if(CheckableMusicAdapter.selectedSongs != null) {
		        CheckableMusicAdapter.selectedSongs.clear();
		     }
	        if(CheckableMusicAdapter.checkedStates != null) {
	        	CheckableMusicAdapter.checkedStates.clear();
	        }
	        if(musicAdapter != null) {
	        	musicAdapter.notifyDataSetChanged();
	        }
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    final void updateUploadProgress() {
    	try {
	    	// At exactly 100, the polling thread is interrupted if it is still alive. Otherwise,
	    	// while an upload is running, the progress layout is shown and a new thread running
	    	// progressRunnable starts. For example, uploadProgress 45 with uploading set starts a
	    	// thread; 45 without uploading does nothing.
	    	if(UploadMusicActivity.uploadProgress==100) {
				if(refreshThread != null && refreshThread.isAlive()) {
					System.out.println("~~~~~~~~~~alive~~~~~~~~~~~");
					refreshThread.interrupt();
				}
	    	}else if(UploadMusicActivity.uploading && UploadMusicActivity.uploadProgress<101) {
	    		loadingLayout.setVisibility(View.VISIBLE);
	    		refreshThread = new Thread(progressRunnable);
				refreshThread.start();
	    	}
		}catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( (event.getAction() == KeyEvent.ACTION_DOWN) ) {
            switch(keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		        	// Back leaves through stopServiceAndExit rather than the default finish.
		        	stopServiceAndExit(R.anim.out_to_right);
		            return true;
		        default:
		            return super.onKeyDown(keyCode, event);
            }
        }
    	return super.onKeyDown(keyCode, event);
    }
    
    private void stopServiceAndExit(int animation)  {
        // The service is stopped only when serviceIntent is set; the exit animation runs either
        // way.
        if(serviceIntent != null) {
            stopService(serviceIntent);
        }
        exitAnimation(animation);
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.common_back_layout:
				stopServiceAndExit(R.anim.out_to_right);
				break;
			case R.id.common_add_layout:
				try {
					// The add button's effect depends on the mode: 2 closes this screen, 0 opens
					// UploadMusicActivity, and any other value does neither.
					// MusicManagerStopRunnable is posted to run 500 ms later in every case.
					if(AppConfig.musicManagerMode == 2) {
						exitAnimation(R.anim.out_to_right);
					}else if(AppConfig.musicManagerMode == 0) {
						enterAnimation(new Intent(LoadApp.getAppContext(), UploadMusicActivity.class), R.anim.in_from_right);
					}
					handler.postDelayed(new MusicManagerStopRunnable(this), 500);
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.no_music_text_layout:
				try {
					// Retry from the empty state: show the dialog, hide the no-music layout and
					// request page 0 again.
					showLoadingDialog(res.getString(R.string.loading_data));
					noMusicLayout.setVisibility(View.GONE);
		            pageIndex = 0;
		            loadMusicPage(pageIndex);
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.clear_all_layout:
				// Clears the selection state through clearMusicList; the loaded items stay in the
				// list.
				clearMusicList();
				break;
		}
	}
}
