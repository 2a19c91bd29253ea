/*
 * Lists local audio files, plays them, and uploads one selected file at a time to the server
 * behind a progress dialog. Songs are loaded on a new thread by UploadMusicLoadTask, messages go
 * to UploadMusicMessageHandler, and the HTTP result goes to UploadMusicResponseHandler. The static
 * fields hold the state shared with those helpers: current index, upload flag, adapter, song
 * title, progress and bottom bar. Selection lives in MusicAdapter's static fields. Because statics
 * outlive the activity, onDestroy clears the selection and the current index.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.MusicAdapter;
import com.garbenix.weijumei.bean.MusicInfo;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.UploadProgressDialog;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.MusicPlayerService;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class UploadMusicActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnClickListener {

	/**
	 * Index into songs of the playing song, or -1 when nothing plays.
	 */
	public static int currentIndex = -1;
	/**
	 * Set when a post starts; while true, the upload button only reopens the dialog for the same
	 * file.
	 */
	public static boolean uploading = false;
	public static MusicAdapter adapter;
	public static String songTitle;
	List songs;
	SwipeRefreshLayout refreshLayout;

	@SuppressLint("HandlerLeak")
	Handler handler = new UploadMusicMessageHandler(UploadMusicActivity.this);

	ListView songListView;
	long uploadStartTime;
	long pendingTime;

	Intent serviceIntent;

	/**
	 * Percent shown in the progress dialog, set to 0 before each upload.
	 */
	public static int uploadProgress;

	/**
	 * Path of the last upload started, compared when upload is pressed again during a running
	 * upload.
	 */
	private static String lastFilePath;
	/**
	 * Static so the helper classes can show or hide the delete/upload bar.
	 */
	static RelativeLayout bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_upload_audio_pad);
		} else {
			setContentView(R.layout.activity_upload_audio);
		}

		try {
			showLoadingDialog(res.getString(R.string.loading_tip));

			RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
			backLayout.setOnClickListener(this);
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(res
					.getString(R.string.activity_title_upload_music));
			bottomBar = (RelativeLayout) findViewById(R.id.delete_bar);
			RelativeLayout uploadView = (RelativeLayout) findViewById(R.id.ll_upload);
			RelativeLayout deleteView = (RelativeLayout) findViewById(R.id.ll_delete);
			RelativeLayout cancelView = (RelativeLayout) findViewById(R.id.ll_cancel);
			uploadView.setOnClickListener(this);
			deleteView.setOnClickListener(this);
			cancelView.setOnClickListener(this);

			dialog = new UploadProgressDialog(UploadMusicActivity.this,res);
			dialog.setCanceledOnTouchOutside(false);
			// The file helper is pointed at the music upload directory before any load, refresh or
			// delete touches files.
			ApkFiles.init(AppConfig.musicUploadDir);
			
			songListView = (ListView) findViewById(R.id.listView);
			songListView
					.setOnItemClickListener(new UploadMusicItemClickListener(this));
			
			// refresh operation
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
			refreshLayout.setOnRefreshListener(this);
			// 设置下拉刷新时进度条的颜色
			refreshLayout
					.setColorScheme(
							R.color.holo_blue_bright,
							R.color.holo_green_light,
							R.color.holo_orange_light,
							R.color.holo_red_light);
			
			loadSongs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resumes the playback paused in onPause or onStop, then refreshes the file helper.
		MusicPlayerService.resumePlayback();
		ApkFiles.refresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			stopAndExit();
			break;
		case R.id.ll_delete:
			// 删除选中的列表项
			try {
				// 删除前保存原列表
				List list1 = new ArrayList();
				// The snapshot keeps the old positions: with songs [A, B, C] and B playing
				// (currentIndex 1), deleting A leaves [B, C], but list1.get(1) is still B.
				list1.addAll(songs);
				
				// 第一步：删除已选中的记录和文件
				for (MusicInfo item : (List<MusicInfo>) MusicAdapter.selectedItems) {
					// Each selected song is removed from the list, its media record deleted
					// through the content resolver by id, and its file deleted by path.
					songs.remove(item);
					AppUtils.deleteLocalMusic(getContentResolver(),
							item.getId());
					ApkFiles.deleteFile(item.getUrl());
				}

				// 第二步：更改UI
				// 无论当前是否正在播放，均需处理
				// 第一种情况：当前正在播放的，并且被删除了
				System.out.println("current index~~~~~~~~~~~~~"
						+ currentIndex);
				if (currentIndex > -1) {
					// A deleted playing song stops playback and clears the marker; otherwise its
					// position may have shifted, so it is marked again by id, as B above, now at
					// position 0.
					if (MusicAdapter.selectedItems.contains(list1
							.get(currentIndex))) {
						// 停止播放
						MusicPlayerService.stopPlayback();
						adapter.setPlayingPosition(-1, false);
					} else {
						adapter.setPlayingId(((MusicInfo) list1.get(currentIndex)).getId(),
								true);
					}
				} else {
					adapter.setPlayingPosition(-1, false);
				}
				// Reset in every branch, since the adapter now tracks the playing song itself.
				currentIndex = -1;
				// 清空选择记录
				MusicAdapter.selectedItems.clear();
				// Clearing hasSelection and hiding the bar ends selection mode.
				MusicAdapter.hasSelection = 0;
				bottomBar.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_cancel:
			resetSelection();
			break;
		case R.id.ll_upload:
			// 执行上传操作，每次只能上传一个文件
			 try{
			if (!uploading) {
				// 进行选择的判断
				if (MusicAdapter.selectedItems.size() > 1) {
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							res.getString(R.string.toast_no_more_choice), res);
				} else {
					String uploadFilePath = ((MusicInfo) MusicAdapter.selectedItems.get(0))
							.getUrl();
					lastFilePath = uploadFilePath;
					File uploadFile = new File(uploadFilePath);
					// 限制上传文件的大小，为10M
					long maxFileSize = 10485760L;
					// 10485760 is 10 × 1024 × 1024 bytes; a file of exactly that size is refused.
					if (uploadFile.length() < maxFileSize) {
						// 正式进行上传
						uploadStartTime = System.currentTimeMillis();
						UploadMusicActivity.songTitle = ((MusicInfo) MusicAdapter.selectedItems
								.get(0)).getTitle();

						// 显示上传进度框
						// 先将进度归为0
						uploadProgress = 0;
						// The dialog opens at 0 with the song title before the post starts, so
						// progress updates land on a visible dialog.
						dialog.show();
						dialog.setProgress(uploadProgress, songTitle);
						uploadFile(uploadFile, "mp3");

					} else {
						AppUtils.showCustomToast(LoadApp.getAppContext(),
								"您上传的音频文件大于10M，请选择其它文件上传!", res);
					}
				}

			} else {

				// During an upload, pressing upload with the same file reopens the progress
				// dialog, while a different file only gets a toast.
				if (lastFilePath.equals(((MusicInfo) MusicAdapter.selectedItems.get(0)).getUrl())) {
					if (dialog != null) {
						dialog.show();
					}
				} else {
					// 已有上传任务正在进行，提示不能再上传其它任务
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							res.getString(R.string.toast_upload_hint), res);
				}

			}
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			break;
		default:
			break;
		}
	}

	/**
	 * 上传文件至Server的方法
	 */
	private void uploadFile(File file, String fileType) {

		try {
			System.out.println("fileSize~~~~~~~~~~~~~~~~"
					+ AppUtils.formatFileSize(file.length()));
			System.out.println("uploadFileType~~~~~~~~~~~~~~~~" + fileType);
			// The flag is set before the post so a second tap while it runs takes the busy branch.
			uploading = true;
			// This static call applies to every AsyncHttpClient instance: requests failing on a
			// socket timeout may be retried.
			AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// 设置超时时间
			httpClient.setTimeout(60000);
			RequestParams params = new RequestParams();
			// Multipart form fields: type 2, the file itself, its file type and the session id;
			// the response handler receives this activity to report back.
			params.put("type", 2);
			params.put("file", file);
			params.put("filetype", fileType);
			params.put("sessionid", LoadApp.getSessionId());
			httpClient.post(ApiUrls.UPLOAD_FILE, params, new UploadMusicResponseHandler(this));
		} catch (Exception e) {
			// If building or sending the request throws, the flag is cleared, message 2 goes to
			// the handler and a failure tip names the song.
			uploading = false;
			handler.sendEmptyMessage(2);
			uploadFailTips(UploadMusicActivity.songTitle);
			e.printStackTrace();
		}

	}

	// SwipeRefreshLayout.OnRefreshListener onRefresh
	@Override
	public void onRefresh() {
		// The refresh task runs 2 seconds later on the thread that called onRefresh, which for
		// swipe callbacks is the UI thread.
		new Handler().postDelayed(new UploadMusicRefreshTask(
				this), 2000);
	}

	final void loadSongs() {
		// Loading runs on a new thread so scanning files does not block the UI thread.
		new Thread(new UploadMusicLoadTask(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			stopAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void stopAndExit() {
		// The service is stopped only when an intent for it has been set.
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		exitAnimation(R.anim.push_right_out);
	}

	// 更新UI
	final void resetSelection() {
		try {
			// Cancelling ends selection mode without touching playback, unlike releaseSelection.
			bottomBar.setVisibility(View.GONE);
			// 已选择的条目清空
			if (MusicAdapter.selectedItems != null) {
				MusicAdapter.selectedItems.clear();
			}
			// 选中的条目所在的序号置为-1
			if (MusicAdapter.selectedPosition > -1) {
				// 改变选中条目的数据，记录下选中条目的序号，取消后需置为-1
				((MusicInfo) songs
						.get(MusicAdapter.selectedPosition))
						.setSelected(false);
				MusicAdapter.selectedPosition = -1;
			}

			// 更新UI
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// 用暂停方法，不重置记录
		MusicPlayerService.pausePlayback();
	}
	
	
	// 当Activity处于不可见状态时，该方法被调用
	@Override
	protected void onStop() {
		super.onStop();
		// Pausing here as well holds playback while the screen is hidden; pause keeps the position
		// so onResume can continue.
		MusicPlayerService.pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseSelection();
		// currentIndex is static, so it is reset here for the next instance to start with no
		// playing song.
		currentIndex = -1;
	}

	final void releaseSelection() {
		bottomBar.setVisibility(View.GONE);
		// 停止并重置播放器
		MusicPlayerService.stopPlayback();
		if (MusicAdapter.selectedItems != null)
			MusicAdapter.selectedItems.clear();
		MusicAdapter.selectedPosition = -1;
	}

	
	
}
