/*
 * Handles the server reply to a follow or unfollow request made from the recommendation detail
 * screen. When the status is 1, it flips the follow button's text and colours and moves the shown
 * item between the followed list and the more-apps list. Both lists are static fields on
 * ApplicationFragment, and the list view that changed is resized. A status of -16 logs the user
 * out. Other statuses, JSON errors and network failures show a toast, and every path enables the
 * like button again.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class FollowResponseHandler extends JsonHttpResponseHandler
{
	final RecommendsDetailActivity activity;
	/**
	 * The value 1 means the request was a follow; any other value is handled as an unfollow.
	 */
	final int followAction;

	FollowResponseHandler(RecommendsDetailActivity activity, int followAction)
	{
		this.activity = activity;
		this.followAction = followAction;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse)
	{
		System.out.println("followed JSONObject~~~~~~~~~~~" + jsonResponse.toString());
		try
		{
			int status = jsonResponse.getInt("status");
			if (status == 1)
			{
				if (followAction == 1)
				{
					// 关注
					activity.liked = true;
					activity.likeButton.setText(activity.res.getString(R.string.followed));
					activity.likeButton.setBackgroundResource(R.drawable.button_white_bg);
					activity.likeButton.setTextColor(activity.res.getColor(R.color.text_dark_gray));

					// The item is added to the followed adapter and dropped from moreApps, and
					// then only the secondary list is notified and resized to fit its content.
					ApplicationFragment.appAdapter.addItem(activity.item);
					ApplicationFragment.moreApps.remove(activity.item);
					ApplicationFragment.secondaryAdapter.notifyDataSetChanged();
					AppUtils.setListViewHeightByContent(ApplicationFragment.secondaryListView);
				}
				else
				{
					// 取消关注
					activity.liked = false;
					activity.likeButton.setText(activity.res.getString(R.string.follow));
					activity.likeButton.setBackgroundResource(R.drawable.button_red_bg);
					activity.likeButton.setTextColor(activity.res.getColor(R.color.btn_text_blue));

					// The item goes back into the secondary adapter and is removed from the
					// followed apps list before that list is checked for emptiness.
					ApplicationFragment.secondaryAdapter.addItem(activity.item);
					ApplicationFragment.apps.remove(activity.item);
					// An emptied followed list gets a placeholder entry with status 0, so it keeps
					// one row; for example, unfollowing the only followed app leaves just the
					// placeholder.
					if (ApplicationFragment.apps.size() == 0)
					{
						AppEntry appEntry = new AppEntry();
						appEntry.setStatus(0);
						ApplicationFragment.apps.add(appEntry);
					}
					ApplicationFragment.appAdapter.notifyDataSetChanged();
					AppUtils.setListViewHeightByContent(ApplicationFragment.appListView);
				}
			}
			else if (status == -16)
			{
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonResponse.getString("msg"), activity.res);
			}
			else
			{
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonResponse.getString("msg"), activity.res);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.somethingwrong), activity.res);
		}
		// This line runs after every branch above, including the catch, so the button is usable
		// again however the reply turned out.
		activity.likeButton.setEnabled(true);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		// The error body is checked before logging because it is null when there is none to show.
		if (errorResponse != null)
		{
			Log.d("ERROR", errorResponse.toString());
		}
		activity.likeButton.setEnabled(true);
		AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.somethingwrong), activity.res);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		if (throwable != null)
		{
			Log.d("ERROR", throwable.toString());
		}
		activity.likeButton.setEnabled(true);
		System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
		AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.somethingwrong), activity.res);
	}

}
