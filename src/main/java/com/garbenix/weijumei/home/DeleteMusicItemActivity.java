/*
 * Popup that confirms deleting one music entry. The caller passes a position in the extras, which
 * indexes the static musicList of MusicManagerActivity. Tapping delete posts that entry's id with
 * type 2 to the delete-file endpoint, and the reply goes to DeleteMusicResponseHandler with this
 * activity.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

//删除音乐
public class DeleteMusicItemActivity extends BaseActivity implements View.OnClickListener {
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.layout_popup_delete);
			((TextView)findViewById(R.id.tv_delete)).setOnClickListener(this);
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// The position is only used when delete is tapped, so it must still index musicList
			// then. An out-of-range index throws inside deleteMusicItem; the exception is caught
			// there and the dialog is dismissed.
			position = bundle.getInt("position");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_delete:
			deleteMusicItem();
			break;
		default:
			break;
		}
	}
	
	private void deleteMusicItem()
	{
		try{
			showLoadingDialog(res.getString(R.string.load_processing));
			RequestParams params = AppUtils.buildSignedParams();
			params.put("type", 2);
			params.put("id", ((MusicItem)MusicManagerActivity.musicList.get(position)).getId());
			params.put("sessionid",LoadApp.getSessionId());
			HttpClient.post(ApiUrls.DELETE_FILE, params, new DeleteMusicResponseHandler(this));
		}catch(Exception e)
		{
			e.printStackTrace();
			// Only this failure path dismisses the processing dialog here.
			dismissLoadingDialog();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
