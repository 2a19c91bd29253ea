/*
 * Shows details for one app entry taken from ApplicationFragment.moreApps at the index in the
 * "position" extra: its name, description, and an icon loaded with Glide. The follow button posts
 * to APPLY_FOLLOW with type 1 when liked is false and type 2 when it is true, and
 * FollowResponseHandler gets the same type. The other button passes the entry to
 * AppUtils.jumpByAppType. The back button and the back key both close the page.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

public class RecommendsDetailActivity extends BaseActivity implements OnClickListener {
	
	Context context;
	// 关注标识，已关注状态为：true
	boolean liked = false;
	AppEntry item;
	Button likeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_rec_detail_pad);
			} else {
				setContentView(R.layout.activity_rec_detail);
			}
	
			context = this;
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.btn_back);
			backButton.setOnClickListener(this);
			
			TextView title=(TextView)findViewById(R.id.page_title);
			title.setText(res.getString(R.string.rec_detail));
			
			Button downloadButton = (Button) findViewById(R.id.btn_rec_detail_mall);
			downloadButton.setOnClickListener(this);
			
			likeButton = (Button) findViewById(R.id.btn_rec_detail_attention);
			likeButton.setOnClickListener(this);
			
			// The intent must carry extras; without them this throws, and the catch below skips
			// the rest of setup.
			int position=getIntent().getExtras().getInt("position");
			RoundImageView imageView=(RoundImageView)findViewById(R.id.iv_rec_detail_icon);
			
			TextView tv_name = (TextView) findViewById(R.id.tv_rec_detail_app_name);
			TextView tv_desc = (TextView) findViewById(R.id.tv_rec_detail_app_description);
			
			// Only the upper bound is checked; if position is past the end, item stays null and
			// the views keep their layout contents.
			if(position<ApplicationFragment.moreApps.size()){
				item = (AppEntry) ApplicationFragment.moreApps.get(position);
				tv_name.setText(item.getName());
				tv_desc.setText(item.getDescription());
				Glide.with(context).load(item.getImgUrl()).into(imageView);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitAnimation(R.anim.up_center_down);
			break;
		case R.id.btn_rec_detail_attention:
			try{
				if(TextUtils.isEmpty(LoadApp.getSessionId())) {
					enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.center_to_up);
				} else {
					// Disabled before the request so that repeated taps do not send more requests.
					likeButton.setEnabled(false);
					// Type 1 is sent when not following and type 2 when following; nothing is sent
					// while item is null.
					if (!liked) {
						if (null != item)
							submitApply(1, item.getId());
					} else {
						if (null != item)
							submitApply(2, item.getId());
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_rec_detail_mall:
			try {
				// Any exception here, including one from a null item, is printed and the tap is
				// ignored.
				AppUtils.jumpByAppType(context, item);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	
	// 关注／退关注功能
	private void submitApply(int type, int applyId) {
		try{
			// Built as a plain RequestParams holding only the session id, type and applyid,
			// without the buildSignedParams used by the other requests in these screens.
			RequestParams params = new RequestParams();
			params.put("sessionid", LoadApp.getSessionId());
			params.put("type", type);
			params.put("applyid", applyId);
			
			HttpClient.post(ApiUrls.APPLY_FOLLOW, params, new FollowResponseHandler(this, type));
		}catch (Exception e) {
			e.printStackTrace();
			// A failure while building or sending the request shows the "operation failed" toast.
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.opreate_failed), res);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key and closes with the same animation as the back button.
			exitAnimation(R.anim.up_center_down);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
