/*
 * handleMessage turns the integer codes 0 to 5 into UI actions on the one AlbumActivity it holds,
 * and any other code falls to default and does nothing. Sender and receiver must agree on these
 * numbers, because nothing here gives them names.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class AlbumHandler extends Handler {

	final AlbumActivity activity;

	AlbumHandler(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.primaryTab.setVisibility(View.VISIBLE);
			activity.secondaryTab.setVisibility(View.VISIBLE);
			activity.titleText.setText(BaseActivity.caZanTitle);
			break;
		case 1:
			// The first argument 0 goes to weChatShare together with the title, description and
			// link held in static BaseActivity fields, so those fields must be filled before code
			// 1 is sent.
			activity.weChatShare(0, BaseActivity.caZanUrl, BaseActivity.caZanDesc, BaseActivity.caZanTitle, activity.thumbnail);
			break;
		case 2:
			Intent intent = new Intent(LoadApp.getAppContext(), ShareActivity.class);
			intent.putExtra("shareUrl", activity.unusedText);
			activity.startActivity(intent);
			break;
		case 3:
			activity.titleText.setText(BaseActivity.caZanTitle);
			break;
		case 4:
			activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.bottom_in);
			AppUtils.logout(LoadApp.getAppContext());
			activity.finish();
			break;
		case 5:
			activity.webView.loadUrl(activity.unusedUrl);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.shareTab.setVisibility(View.GONE);
			activity.titleText.setText("增删图片");
			break;
		default:
			break;
		}
	}
}
