/*
 * Lists the audio files in the external-storage WeiJuMei/sound_recorder folder and uploads the
 * ones selected in SelectAdapter, one request per call. Selection state lives in static fields:
 * SelectAdapter's selectedItems, selectedCount and checkedStates, plus this class's adapter,
 * currentFileName and selectedIndex. clearRecords resets that state, and onDestroy calls it. An
 * upload pass starts at uploadIndex 0 and sends the item at that index through
 * RecordListUploadHandler. updateProgress turns the index into a percentage for the dialog.
 * Loading and refreshing the list are deferred 500 ms to runnables, and MusicPlayerService
 * playback follows the lifecycle: it resumes in onResume, pauses in onStop and stops in onDestroy.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SelectAdapter;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.UploadProgressDialog;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.util.MusicPlayerService;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class RecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Static so that other classes can reach the adapter, the name of the file being uploaded and
	 * the selected index.
	 */
	public static SelectAdapter adapter;
	public static String currentFileName;
	ListView listView;
	SwipeRefreshLayout refreshLayout;

	List records;
	int recordMode;
	Intent intent, serviceIntent;
	private Handler handler;
	long lastUploadTime, lastTime;
	/**
	 * uploadIndex is the position in SelectAdapter.selectedItems of the file being sent; progress
	 * holds the last percentage computed by updateProgress.
	 */
	int uploadIndex = 0, progress = 1;

	RelativeLayout recordButtonLayout;
	public static int selectedIndex = -1;
	LinearLayout bottomBar;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_history_list_xiaomi);
		} else {
			setContentView(R.layout.activity_history_list);
		}
		// All of the setup runs inside one try, so a failure at any step, such as an intent
		// without extras, skips the rest, including the delayed list load.
		try {
			showLoadingDialog(res.getString(R.string.loading));
			handler = new Handler();
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.top_bar_back_button);
			backButton.setOnClickListener(this);
			TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
			topBarTitle.setText(res.getString(R.string.record_history));

			bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
			recordButtonLayout = (RelativeLayout) findViewById(R.id.record_voice_button);
			recordButtonLayout.setOnClickListener(this);
			RelativeLayout uploadAll = (RelativeLayout) findViewById(R.id.button_upload_all);
			RelativeLayout clearRecords = (RelativeLayout) findViewById(R.id.button_clear_records);
			RelativeLayout uploadSelectedButton = (RelativeLayout) findViewById(R.id.button_upload);
			uploadAll.setOnClickListener(this);
			clearRecords.setOnClickListener(this);
			uploadSelectedButton.setOnClickListener(this);
			dialog = new UploadProgressDialog(this, res);
			dialog.setCanceledOnTouchOutside(false);

			listView = (ListView) findViewById(R.id.voiceList);
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorScheme(
					R.color.refresh_color1,
					R.color.refresh_color2,
					R.color.refresh_color3,
					R.color.refresh_color4);

			records = loadRecords();
			intent = getIntent();
			if (intent != null) {
				// recordMode decides what the record button does: 1 opens RecordVoiceActivity, and
				// any other value just slides this screen out.
				recordMode = intent.getExtras().getInt("record");
			}
			// The list is filled 500 ms later by RecordListLoadRunnable, after the loading dialog
			// is already showing.
			new Handler().postDelayed(new RecordListLoadRunnable(this), 500);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		MusicPlayerService.resumePlayback();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Loads the recorded voice files
	 * 
	 * @return list of voice items (empty if the folder is missing)
	 */
	final List loadRecords() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/WeiJuMei/sound_recorder");
		// Only regular files whose names end in 3gpp or amr are kept. Ids count only the kept
		// files, so they run from 0 to n-1 in listFiles order, which is unsorted. A missing folder
		// gives an empty list.
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			List recievedVoice;
			recievedVoice = new ArrayList<VoiceItem>();
			int i = 0;
			for (File voiceFile : files) {
				if (voiceFile.isFile()) {
					VoiceItem voiceItem = new VoiceItem();
					if (voiceFile.getName().endsWith("3gpp")||voiceFile.getName().endsWith("amr")) {
						voiceItem.setId(i++);
						voiceItem.setName(voiceFile.getName());
						voiceItem.setSize(voiceFile.length());
						voiceItem.setUrl(voiceFile.getAbsolutePath());
						recievedVoice.add(voiceItem);
					}
				}
			}
			return recievedVoice;
		}
		return new ArrayList<VoiceItem>();
	}

	/**
	 * press button
	 * 
	 * @param view
	 *            the clicked view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back_button:
			stopAndExit();
			break;
		case R.id.record_voice_button:
			if (recordMode == 1) {
				startActivity(new Intent(LoadApp.getAppContext(), RecordVoiceActivity.class));
				overridePendingTransition(R.anim.push_to_left_out, R.anim.push_to_left_out);
				// The new screen's transition runs first, and ActivityFinishRunnable is posted 500
				// ms later.
				new Handler().postDelayed(new ActivityFinishRunnable(this), 500);
			} else {
				exitAnimation(R.anim.push_to_left_self_out);
			}
			break;
		case R.id.button_upload_all:
			uploadAll();
			break;
		case R.id.button_clear_records:
			clearRecords();
			break;
		case R.id.button_upload:
			// Each upload pass restarts from the first selected item. It needs a non-empty session
			// id and at most 3 selected items; otherwise a toast explains and nothing is sent.
			uploadIndex = 0;
			if (!TextUtils.isEmpty(LoadApp.getSessionId())) {
				if (SelectAdapter.selectedCount > 3) {
					AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.upload_files_num_limit), res);
				} else {
					dialog.show();
					lastUploadTime = System.currentTimeMillis();
					uploadNextFile();
				}
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.frist_regist_hint), res);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * update dialog's horizontal progressbar
	 */
	final void updateProgress() {
		// The percentage is uploadIndex over the selected count, rounded to two decimals by
		// DecimalFormat and then floored: 1 of 3 gives 33.333, then "33.33", then 33; 2 of 3 gives
		// 66.666, then "66.67", then 66; 3 of 3 gives 100.
		if (uploadIndex <= SelectAdapter.selectedItems.size()) {
			float f = (float) uploadIndex / (float) SelectAdapter.selectedItems.size();
			f = f * 100f;
			DecimalFormat formater = new DecimalFormat("0.00");
			progress = (int) Math.floor(Double.parseDouble(formater.format(f)));
			System.out.println("progress~~~~~~~~~~~~" + progress);
			// A value over 100 dismisses the dialog; otherwise the dialog shows the bar together
			// with currentFileName.
			if (progress > 100) {
				dialog.dismiss();
			} else {
				dialog.setProgress(progress, currentFileName);
			}
		}
	}

	/**
	 * Uploads the selected file at the current index
	 */
	final void uploadNextFile() {
		try {
			// Sends only the item at uploadIndex, and an index at or past the end does nothing.
			// The path comes from getUrl and the displayed name from getName.
			if (uploadIndex < SelectAdapter.selectedItems.size()) {
				String fileName = ((VoiceItem) SelectAdapter.selectedItems.get(uploadIndex)).getUrl();
				currentFileName = ((VoiceItem) SelectAdapter.selectedItems.get(uploadIndex)).getName();
				// Every selected file is sent with filetype 3gpp, whatever its suffix.
				uploadFile(fileName, "3gpp");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * upload file to server
	 * 
	 * @param fileName path of the file to upload
	 * @param filetype file type sent to the server
	 */
	private void uploadFile(final String fileName, String filetype) {
		try {
			File recvFile;
			System.out.println("uploadFileType~~~~~~~~~~~~~~~~" + filetype);
			RequestParams params = new RequestParams();
			params.put("type", 3);
			recvFile = new File(fileName);
			params.put("file", recvFile);
			params.put("filetype", filetype);
			params.put("sessionid", LoadApp.getSessionId());
			// The request's results go to RecordListUploadHandler; the catch below sees only
			// exceptions thrown while building or posting the request, and reports
			// currentFileName.
			HttpClient.post(ApiUrls.UPLOAD_FILE, params, new RecordListUploadHandler(this));
		} catch (Exception e) {
			uploadFailTips(currentFileName);
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh work is deferred 500 ms to RecordListRefreshRunnable.
		new Handler().postDelayed(new RecordListRefreshRunnable(this), 500);
	}

	private void uploadAll() {
		showLoadingDialog(res.getString(R.string.loading2));
		// The task gets its own list holding the same VoiceItem objects, so a later reassignment
		// of records does not change what it receives; it runs 1 s after the loading dialog
		// appears.
		List deleteFiles = new ArrayList<VoiceItem>();
		deleteFiles.addAll(records);
		handler.postDelayed(new RecordDeleteTask(this, deleteFiles), 1000);
	}

	final void clearRecords() {
		try {
			// Hides the bottom bar and resets the selection held in SelectAdapter's static fields,
			// which outlive this activity. The null checks cover fields that may not exist yet.
			bottomBar.setVisibility(View.GONE);
			SelectAdapter.selectedCount = 0;
			if (SelectAdapter.selectedItems != null) {
				SelectAdapter.selectedItems.clear();
			}
			if (SelectAdapter.checkedStates != null) {
				SelectAdapter.checkedStates.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * press KeyEvent
	 * 
	 * @param keyCode
	 *            the pressed key
	 * @param event
	 *            the key event
	 * @return true if the back key was handled
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key is consumed and routed through stopAndExit instead of the default
			// finish.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				stopAndExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * stop and exit activity
	 */
	private void stopAndExit() {
		// The service is stopped only when a service intent has been set, and the exit then uses
		// the slide-right animation.
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		exitAnimation(R.anim.push_to_right_out);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MusicPlayerService.pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicPlayerService.stopPlayback();
		// Clearing the static selection here means a later instance of this screen starts with
		// nothing selected.
		clearRecords();
		selectedIndex = -1;
	}

}
