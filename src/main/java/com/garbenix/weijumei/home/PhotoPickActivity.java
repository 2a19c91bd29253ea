/*
 * Lets the user browse local pictures by folder and select some of them. The selected paths are
 * then either added to a shared list or uploaded one at a time. onCreate reads "type" from the
 * extras and starts a background PictureScanTask. buildGroups turns the folder-to-paths map into
 * PictureGroup entries, and showFirstGroup or showGroup binds a SelectableImageAdapter for one
 * folder. Selection lives in static fields of SelectableImageAdapter, so clearSelection resets
 * them on folder switches and on destroy. For an upload, uploadIndex walks selectedPaths:
 * uploadCurrentImage encodes the current file and uploadFile posts it. submitPicIds posts an id
 * list to the URL that getUploadUrl picks for type.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SelectableImageAdapter;
import com.garbenix.weijumei.bean.PictureGroup;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.UploadProgressDialog;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.FileTypeUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PhotoPickActivity extends BaseActivity implements
	OnClickListener {

	private RelativeLayout selectionBar;
	/**
	 * Set when the folder picker opens, so that the next onResume rebuilds the grid; static, so it
	 * is shared by every instance.
	 */
	private static boolean popReturning = false;
	private GridView imageGrid;
	private TextView actionText;
	private TextView groupNameText;
	private TextView countText;
	private TextView titleText;
	private List currentImages;
	private final int requestCode = 3;
	private SelectableImageAdapter imageAdapter;
	/**
	 * Mode from the "type" extra, -1 when absent. -2 adds paths to AppUtils.cachedSongs, -1 turns
	 * on batch mode in the progress dialog, and 1 to 4 choose the submit URL.
	 */
	int type;

	List imageGroups;
	List pendingItems = new ArrayList();
	/**
	 * Maps a folder name to its list of image paths; the key allGroupName names the group that is
	 * placed first.
	 */
	HashMap groupMap = new HashMap();
	StringBuilder resultBuilder;
	/**
	 * Position in SelectableImageAdapter.selectedPaths of the file being uploaded.
	 */
	int uploadIndex;
	long pendingTime;
	long startTime;
	String currentFileName;
	int progress = 0;
	/**
	 * True when exactly one image was selected for the current upload.
	 */
	static boolean singleImageSelected = false;
	String allGroupName = "所有照片";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new PhotoPickHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//按设备名加载不同的布局文件
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_photo_pick_pad);
		} else {
			setContentView(R.layout.activity_photo_pick);
		}
		//初始化各个控件
		RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back_clickzone);
		RelativeLayout submitButton = (RelativeLayout) findViewById(R.id.submit_zone);
		RelativeLayout clearButton = (RelativeLayout) findViewById(R.id.clear_zone);
		RelativeLayout groupButton = (RelativeLayout) findViewById(R.id.group_zone);
		selectionBar = (RelativeLayout) findViewById(R.id.selection_bar);
		groupButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		actionText = (TextView) findViewById(R.id.submit_action);
		titleText = (TextView) findViewById(R.id.titletext);
		titleText.setText(res.getString(R.string.select_pictures_title));
		

		try {
			//初始化进度条
			dialog = new UploadProgressDialog(this, res);
			dialog.setCanceledOnTouchOutside(false);
			Bundle bundle = getIntent().getExtras();
			// Without extras no scan starts and the grid stays empty.
			if (bundle != null) {
				type = bundle.getInt("type", -1);
				System.out.println("~~~~~~~~~~~~~hahaahahah~~~~~~~~~~~~~~");
				// Each fresh open starts at index 0, which buildGroups reserves for the
				// allGroupName group when that group exists.
				AppConfig.selectedGroupIndex = 0;
				startLoadingImages();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//系统照片选择目录
		if(popReturning) {
			popReturning = false;
			if(imageGroups != null && imageGroups.size() > 0) {
				showGroup((PictureGroup) imageGroups.get(AppConfig.selectedGroupIndex), AppConfig.selectedGroupIndex);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * @name startLoadingImages
	 * 开启线程加载图片
	 */
	private void startLoadingImages() {
		// Scanning needs mounted external storage; otherwise only a toast is shown and no loading
		// dialog opens.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		   AppUtils.showCustomToast(this, res.getString(R.string.sdcard_unavailable), res);
		else
		{
			showLoadingDialog(res.getString(R.string.loading_pictures));
			new Thread(new PictureScanTask(this)).start();
		}
	}
	
	final List buildGroups(HashMap groupMap) {
       
       // Stays null when groupMap is empty, so callers get null rather than an empty list.
       List targetList = null;
      
       try {
		   if(groupMap.size() != 0)
		   {
		      targetList = new ArrayList();
		      final Set entries = groupMap.entrySet();
		      for(Iterator it = entries.iterator(); it.hasNext();)
		      {
		        final Map.Entry entry = (Map.Entry) it.next();
		        final String key = (String) entry.getKey();
		        final List value = (List) entry.getValue();
		        final PictureGroup group = new PictureGroup();
		        group.setName(key);
		        group.setCount(value.size());
		        // The cover is the first path in the folder's list; an empty list leaves it unset.
		        if(value.size() > 0)
		          group.setCover((String) value.get(0));
		        
		        // Inserting at 0 keeps the allGroupName group first whatever the HashMap order;
		        // iterating DCIM, allGroupName, Camera gives [allGroupName, DCIM, Camera].
		        if(key.equals(allGroupName))
		          targetList.add(0, group);//位于第一项全部照片
		        else
		          targetList.add(group);
		      }
		  }	
	} catch (Exception e) {
		e.printStackTrace();
	}
      return targetList;
    }


	final void bindViews() {
       imageGrid = (GridView) findViewById(R.id.image_grid);
       groupNameText = (TextView) findViewById(R.id.group_name);
       countText = (TextView) findViewById(R.id.image_count);
    }

    final void showFirstGroup() {
    	try {
			//从上传图片的文件夹进入：停在点的那个文件夹
			List picList = getIntent().getStringArrayListExtra("picList");
			// With a "picList" extra, the group named after the parent folder of its first path is
			// chosen, and the last match wins; /sdcard/DCIM/Camera/a.jpg selects the group named
			// Camera.
			for (int i = 0; picList != null && i < imageGroups.size(); i++)
				if (((PictureGroup)imageGroups.get(i)).getName().equals(new File((String) picList.get(0)).getParentFile().getName()))
					AppConfig.selectedGroupIndex = i;
			currentImages = (List) groupMap.get(((PictureGroup)imageGroups.get(AppConfig.selectedGroupIndex)).getName());
			groupNameText.setText(((PictureGroup)imageGroups.get(AppConfig.selectedGroupIndex)).getName());
			titleText.setText(((PictureGroup)imageGroups.get(AppConfig.selectedGroupIndex)).getName());
			imageAdapter = new SelectableImageAdapter(this, res, currentImages, R.layout.item_select_image, selectionBar, actionText, type);
			imageGrid.setAdapter(imageAdapter);
			// The count text is the list size followed by the picture_unit string, for example 12
			// and that unit.
			countText.setText(String.format(Locale.CHINESE, "%d%s", currentImages.size(),res.getString(R.string.picture_unit)));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void showGroup(PictureGroup group, int index) {
    	try {
			// Selections belong to the previous folder, so they are cleared before the new adapter
			// is bound.
			clearSelection();
			// Paths are looked up by the name at index, but the labels come from group; the
			// onResume call passes imageGroups.get(index), so the two agree.
			currentImages = (List) groupMap.get(((PictureGroup)imageGroups.get(index)).getName());
			imageAdapter = new SelectableImageAdapter(this, res, currentImages, R.layout.item_select_image, selectionBar, actionText, type);
			imageGrid.setAdapter(imageAdapter);
			countText.setText(String.format(Locale.CHINESE, "%d%s", group.getCount(),res.getString(R.string.picture_unit)));
			groupNameText.setText(group.getName());
			titleText.setText(group.getName());
    	} catch (Exception e) {
	  		e.printStackTrace();
	  	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_zone:
			try {
			    // Type -2 uploads nothing. It appends the selected paths to AppUtils.cachedSongs,
			    // skips duplicates, stops at AppConfig.TOTAL_COUNT entries and closes the screen.
			    if (type == -2) {
			    	AppConfig.publishRefreshPending = true;
			    	if (SelectableImageAdapter.selectedPaths.size() > 0)
			    	  for (String path: (List<String>) SelectableImageAdapter.selectedPaths) {
			    		 if (!AppUtils.cachedSongs.contains(path) && AppUtils.cachedSongs.size() < AppConfig.TOTAL_COUNT)
			    		    AppUtils.cachedSongs.add(path);
			    	  }
			    	exitAnimation(R.anim.page_out);
			    	break;
			    }
			    // The sequence starts at index 0; with nothing selected, get(0) throws before the
			    // dialog opens and the exception is printed.
			    uploadIndex = 0;
			    startTime = System.currentTimeMillis();
			    currentFileName = new File((String) SelectableImageAdapter.selectedPaths.get(uploadIndex)).getName();
			    dialog.show();
			    dialog.setProgress(0,currentFileName);
			    singleImageSelected = SelectableImageAdapter.selectedPaths.size() == 1;
			    if (type == -1)
			      dialog.setBatchMode(true);
			    else
				  dialog.setBatchMode(false);
			    resultBuilder = new StringBuilder();
			    uploadCurrentImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.back_clickzone:
			exitAnimation(R.anim.page_out);
			break;
			
		case R.id.group_zone:
			try { 
				// Set before the picker starts so that onResume refreshes the grid on return; the
				// map and group list travel as Serializable extras, and the cast needs imageGroups
				// to be an ArrayList.
				popReturning = true;
				Intent popIntent = new Intent(LoadApp.getAppContext(), PhotoPickPopActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("picGroups", groupMap);
				bundle.putSerializable("imgBeanList", (ArrayList)imageGroups);
				popIntent.putExtras(bundle);
				startActivity(popIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.clear_zone:
			clearSelection();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Progress is uploadIndex over the selection size as a whole percent: 2 of 5 gives 0.4,
	 * formatted "40.00", floored to 40. Values up to 100 update the dialog and post a notification
	 * with the file name; above 100 the dialog is dismissed instead.
	 */
	final void updateProgress() {
	    try {
	    	if (uploadIndex <= SelectableImageAdapter.selectedPaths.size()) {
		        float percent = (float)uploadIndex/(float)SelectableImageAdapter.selectedPaths.size();
		        progress = (int) Math.floor(Double.parseDouble(new DecimalFormat("0.00").format(percent * 100)));
		        System.out.println("progress~~~~~~~~~~~~"+progress);
		        if (progress > 100) {
		           if (dialog != null)
		        	   dialog.dismiss();
		        } else {
		          if (dialog != null)
		        	dialog.setProgress(progress, currentFileName);
		          createNotification(currentFileName,progress);
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

	final void uploadCurrentImage() {
		String currentFilePath = null;
		try {
			if(uploadIndex < SelectableImageAdapter.selectedPaths.size())
			{
				Bitmap b;
				// The file type falls back to the text after the last dot when FileTypeUtils
				// returns null; /sdcard/a/b.png gives png.
				currentFilePath = (String) SelectableImageAdapter.selectedPaths.get(uploadIndex);
				currentFileName = new File((String) SelectableImageAdapter.selectedPaths.get(uploadIndex)).getName();
				// f.length() counts bytes and is 0 for a missing file, so a missing file takes the
				// decode branch.
				File f = new File(currentFilePath);
				// files of 1 MB or more are compressed before encoding
				if(f.length() >= 1024 * 1024)
					uploadFile(ImageUtils.compressToBase64(currentFilePath),FileTypeUtils.getFileType(currentFilePath) == null ? currentFilePath.substring(currentFilePath.lastIndexOf(".")+1,currentFilePath.length()) : FileTypeUtils.getFileType(currentFilePath));
				else
				{
					// Smaller files are decoded in full and re-encoded as JPEG at quality 100
					// before Base64, whatever their original format.
					b = BitmapFactory.decodeFile(currentFilePath);
					// An undecodable file sends message 2, shows a failure tip, and posts nothing
					// for this index.
					if (b == null) {
						handler.sendEmptyMessage(2);
						uploadFailTips(currentFileName);
						return;
					}
				    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				    b.compress(CompressFormat.JPEG, 100, baos);
				    byte[] bytes = baos.toByteArray();
					uploadFile(Base64.encodeToString(bytes, Base64.DEFAULT),FileTypeUtils.getFileType(currentFilePath) == null ? currentFilePath.substring(currentFilePath.lastIndexOf(".") + 1,currentFilePath.length()) : FileTypeUtils.getFileType(currentFilePath));
				}
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding retries the same file through the compressing
			// path.
			e.printStackTrace();
			uploadFile(ImageUtils.compressToBase64(currentFilePath),FileTypeUtils.getFileType(currentFilePath) == null ? currentFilePath.substring(currentFilePath.lastIndexOf(".")+1,currentFilePath.length()) : FileTypeUtils.getFileType(currentFilePath));
		}
	}

	/**
	 * Posts one Base64 image with upload type 1, its file type and the session id. The target
	 * folder id is added unless AppConfig.uploadDirId is "-1". PictureUploadHandler receives this
	 * activity for the response.
	 */
	private void uploadFile(String data,String type){

		try {
			System.out.println("uploadFileType~~~~~~~~~~~~~~~~"+type);
			RequestParams params = new RequestParams();
			params.put("type", 1);
			params.put("file", data);
			params.put("filetype",type);
			if (!AppConfig.uploadDirId.equals("-1")) {
				params.put("dirid",AppConfig.uploadDirId);
			}    
			params.put("sessionid",LoadApp.getSessionId());
			HttpClient.post(ApiUrls.UPLOAD_FILE, params, new PictureUploadHandler(PhotoPickActivity.this));
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
			uploadFailTips(currentFileName);
			e.printStackTrace();
		}
	}
	
	
	final void submitPicIds(String picIds) {

		System.out.println("picIds~~~~~~~~~~~~~~~~~~~" + picIds);
		RequestParams params = new RequestParams();
		
		// Only type 4 also sends AppConfig.uploadAlbumId as the album id.
		if (type == 4) {
		   params.put("id", AppConfig.uploadAlbumId);
		}

		params.put("sessionid",LoadApp.getSessionId());
		// A trailing comma is dropped, so "12,15," becomes "12,15".
		params.put("picids",picIds.endsWith(",") ? picIds.substring(0, picIds.length() - 1) : picIds);
		HttpClient.post(getUploadUrl(), params,new CardCreateHandler(this));

		
	}
	
	/**
	 * Maps type 1 to 4 to its endpoint; any other type, including -1, yields null.
	 */
	private String getUploadUrl() {
		
		String url = null;
		
		switch (type) {
		case 1:
			url = ApiUrls.uploadUrlType1;
			break;

		case 2:
			url = ApiUrls.uploadUrlType2;
			break;
			
		case 3:
			url = ApiUrls.uploadUrlType3;
			break;
			
		case 4:
			url = ApiUrls.uploadUrlType4;
			break;

		default:
			break;
		}
		
		return url;
	}
	
	/**
	 * The selection state is static in SelectableImageAdapter and outlives this activity, so the
	 * count, paths and checked states are all reset together.
	 */
	final void clearSelection() {
		try {
			selectionBar.setVisibility(View.GONE);
			SelectableImageAdapter.selectedCount = 0;
			if(SelectableImageAdapter.selectedPaths != null)
			   SelectableImageAdapter.selectedPaths.clear();
			if (SelectableImageAdapter.checkedStates != null)
			   SelectableImageAdapter.checkedStates.clear();
			if (imageAdapter != null)
			   imageAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
     
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearSelection();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through exitAnimation with page_out; returning true stops the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.page_out);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
