/*
 * Acts on a tapped item in the game share menu. The meaning of each position depends on shareMode.
 * In mode 1, position 0 launches the work, 1 and 2 share to WeChat (weChatOrFriends 1 and 0), 3
 * shares to QQ and 4 to Weibo. In other modes, 0 and 1 are WeChat (1 and 0), 2 is QQ, and 3 and 4
 * are both Weibo. Position 6 opens the share-to-circle screen, and position 5 does nothing. WeChat
 * shares first download the big image through GameImageDownloadTask. The popup is dismissed after
 * every tap.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

class GameShareItemClickListener implements OnItemClickListener {

	final GameActivity gameActivity;
	
	GameShareItemClickListener(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			switch (position) {
			case 0:
				// Position 0 needs a session. With an empty session id, it opens the login screen
				// instead.
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					Intent intent = new Intent(LoadApp.getAppContext(),
							LoginActivity.class);
					gameActivity.enterAnimation(intent, R.anim.up_to_top);
				} else {
					if (gameActivity.shareMode == 1) {
						// A non-numeric worksId throws NumberFormatException here, which is
						// swallowed by the outer catch. The menu is still dismissed afterwards.
						gameActivity.launchWork(gameActivity.worksType, Integer.parseInt(gameActivity.worksId));
						break;
					}
					
					gameActivity.registerWeChat();
					// WeChat must be registered before isWXAppInstalled is checked. If WeChat is
					// not installed, only a toast is shown.
					if (gameActivity.wxApi.isWXAppInstalled()) {
						AppConfig.isWeChatShare = true;
						gameActivity.weChatOrFriends = 1;
						// The download task is given the big image URL as its single parameter.
						// weChatOrFriends and the isWeChatShare flag are set before it runs.
						GameImageDownloadTask task = new GameImageDownloadTask(
								gameActivity);
						String[] params = { gameActivity.bigImageUrl };
						task.execute(params);
					} else {
						AppUtils.showCustomToast(LoadApp.getAppContext(),
								gameActivity.res.getString(R.string.weixin_not_install),
								gameActivity.res);
					}
				}
				break;
			case 1:
				gameActivity.registerWeChat();
				if (gameActivity.wxApi.isWXAppInstalled()) {
					AppConfig.isWeChatShare = true;
					// In mode 1, position 1 is the weChatOrFriends 1 target, which mode 0 handles
					// at position 0.
					if (gameActivity.shareMode == 1) {
						gameActivity.weChatOrFriends = 1;
					} else {
						gameActivity.weChatOrFriends = 0;
					}
					GameImageDownloadTask task = new GameImageDownloadTask(gameActivity);
					String[] params = { gameActivity.bigImageUrl };
					task.execute(params);
				} else {
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							gameActivity.res.getString(R.string.weixin_not_install),
							gameActivity.res);
				}
				break;
			case 2:
				// In mode 1, position 2 is the second WeChat target. Without mode 1, it falls
				// through to the QQ share below.
				if (gameActivity.shareMode == 1) {
					gameActivity.registerWeChat();
					if (gameActivity.wxApi.isWXAppInstalled()) {
						AppConfig.isWeChatShare = true;
						gameActivity.weChatOrFriends = 0;
						GameImageDownloadTask task = new GameImageDownloadTask(
								gameActivity);
						String[] params = { gameActivity.bigImageUrl };
						task.execute(params);
					} else {
						AppUtils.showCustomToast(LoadApp.getAppContext(),
								gameActivity.res.getString(R.string.weixin_not_install),
								gameActivity.res);
					}
					break;
				}
				gameActivity.registerQQ(LoadApp.getAppContext());
				gameActivity.shareToQQ(gameActivity, gameActivity.shareTitle, gameActivity.shareDesc, gameActivity.shareUrl,
						gameActivity.imageUrl);
				break;
			case 3:
				if (gameActivity.shareMode == 1) {
					gameActivity.registerQQ(LoadApp.getAppContext());
					gameActivity.shareToQQ(gameActivity, gameActivity.shareTitle, gameActivity.shareDesc, gameActivity.shareUrl,
							gameActivity.imageUrl);
					break;
				}
				// The Weibo text is the description directly followed by the share URL, with no
				// separator. It is passed through the static BaseActivity.weiBoContent field.
				BaseActivity.weiBoContent = gameActivity.shareDesc + gameActivity.shareUrl;
				gameActivity.shareToSiNaWeiBo();
				break;
			case 4:
				BaseActivity.weiBoContent = gameActivity.shareDesc + gameActivity.shareUrl;
				gameActivity.shareToSiNaWeiBo();
				break;
			case 6:
				// Position 6 also requires a session. Its extras carry the share data, with
				// worksid parsed to an int.
				if (TextUtils.isEmpty(LoadApp.getSessionId())) {
					Intent intent = new Intent(LoadApp.getAppContext(),
							LoginActivity.class);
					gameActivity.enterAnimation(intent, R.anim.up_to_top);
				} else {
					Intent intent = new Intent(LoadApp.getAppContext(),
							ShareToAppsCircleActivity.class);
					intent.putExtra("worksid", Integer.parseInt(gameActivity.worksId));
					intent.putExtra("title", gameActivity.shareTitle);
					intent.putExtra("logo", gameActivity.imageUrl);
					intent.putExtra("worksType", gameActivity.worksType);
					intent.putExtra("workurl", gameActivity.shareUrl);
					intent.putExtra("desc", gameActivity.shareDesc);
					gameActivity.enterAnimation(intent, R.anim.up_to_top);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after every position, including after an exception, so the menu always closes once
		// an item is tapped.
		if (gameActivity.menuPopup != null) {
			gameActivity.menuPopup.dismiss();
		}
	}

}
