/*
 * Dispatches a tap on a row of the recommendation scan screen's share menu by position, then
 * dismisses the menu. In scan mode 3, row 0 is a WeChat share with weChatOrFriends 1, row 1 is
 * WeChat with 0, row 2 is QQ, and rows 3 and 4 are Weibo. In other modes, row 0 requests the work,
 * rows 1 and 2 are WeChat with 1 and 0, row 3 is QQ and row 4 is Weibo. Row 6 opens
 * ShareToAppsCircleActivity, and rows 0 and 6 first send users without a session to login. Other
 * positions only dismiss the menu.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.common.ShareBitmapLoader;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

class ScanItemClickListener implements AdapterView.OnItemClickListener
{
	final RecommendScanActivity activity;

	ScanItemClickListener(RecommendScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (position)
		{
		case 0:
			try
			{
				// An empty session id sends the user to the login screen instead of running the
				// row's action.
				if (TextUtils.isEmpty(LoadApp.getSessionId()))
				{
					activity.enterAnimation(new Intent(activity, LoginActivity.class), R.anim.slide_bottom_in);
				}
				else
				{
					if (activity.scanMode == 3)
					{
						activity.registerWeChat();
						// Each WeChat share checks that the app is installed; if it is not, a
						// setup toast is shown instead.
						if (activity.wxApi.isWXAppInstalled())
						{
							// The share flag and the target choice are set before
							// ShareBitmapLoader starts on the cover url.
							AppConfig.isWeChatShare = true;
							activity.weChatOrFriends = 1;
							new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
						}
						else
						{
							AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.setup_wechat), activity.res);
						}
					}
					else
					{
						activity.requestWork();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case 1:
			try
			{
				activity.registerWeChat();
				if (activity.wxApi.isWXAppInstalled())
				{
					AppConfig.isWeChatShare = true;
					if (activity.scanMode == 3)
					{
						activity.weChatOrFriends = 0;
					}
					else
					{
						activity.weChatOrFriends = 1;
					}
					new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
				}
				else
				{
					AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.setup_wechat), activity.res);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case 2:
			try
			{
				if (activity.scanMode == 3)
				{
					activity.registerQQ(LoadApp.getAppContext());
					// assembleCazanUrl runs before caZanUrl is read for the QQ share.
					activity.assembleCazanUrl();
					activity.shareToQQ(activity, BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
				}
				else
				{
					activity.registerWeChat();
					if (activity.wxApi.isWXAppInstalled())
					{
						AppConfig.isWeChatShare = true;
						activity.weChatOrFriends = 0;
						new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
					}
					else
					{
						AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.setup_wechat), activity.res);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case 3:
			try
			{
				if (activity.scanMode == 3)
				{
					activity.assembleCazanUrl();
					// The Weibo text is the description with the url appended, built after
					// assembleCazanUrl has run.
					BaseActivity.weiBoContent = BaseActivity.caZanDesc + BaseActivity.caZanUrl;
					activity.shareToSiNaWeiBo();
				}
				else
				{
					activity.registerQQ(LoadApp.getAppContext());
					activity.assembleCazanUrl();
					activity.shareToQQ(activity, BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case 4:
			try
			{
				activity.assembleCazanUrl();
				BaseActivity.weiBoContent = BaseActivity.caZanDesc + BaseActivity.caZanUrl;
				activity.shareToSiNaWeiBo();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case 6:
			try
			{
				if (TextUtils.isEmpty(LoadApp.getSessionId()))
				{
					activity.enterAnimation(new Intent(activity, LoginActivity.class), R.anim.slide_bottom_in);
				}
				else
				{
					Intent intent = new Intent(activity, ShareToAppsCircleActivity.class);
					// The extra key is worksid while its value comes from the workid argument; the
					// url passed on is scanUrl.
					intent.putExtra("worksid", activity.arguments.getInt("workid"));
					intent.putExtra("title", activity.arguments.getString("title"));
					intent.putExtra("logo", activity.arguments.getString("logo"));
					intent.putExtra("worksType", activity.arguments.getString("worksType"));
					intent.putExtra("workurl", activity.scanUrl);
					intent.putExtra("desc", BaseActivity.caZanDesc);
					activity.enterAnimation(intent, R.anim.slide_bottom_in);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		}

		// The menu is dismissed after any position, including ones with no case, but only if the
		// popup exists.
		if (activity.sharePopMenu != null)
		{
			activity.sharePopMenu.dismiss();
		}
	}

}
