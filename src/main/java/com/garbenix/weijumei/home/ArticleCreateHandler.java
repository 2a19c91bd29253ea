/*
 * Applies the JSON reply for loading a work to ArticleFavoriteScanActivity. On status 1 it shows
 * the content views, copies reply fields into the activity and the static share fields, loads the
 * page into the WebView and prepares the pop menu. On -16 it logs the user out and shows the empty
 * layout, and any other status shows a not-found message. Both failure overloads hide the views
 * and make shareLayout visible.
 */
package com.garbenix.weijumei.home;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 创作(图文)
 * 
 */
class ArticleCreateHandler extends JsonHttpResponseHandler {

    final ArticleFavoriteScanActivity activity;

    ArticleCreateHandler( ArticleFavoriteScanActivity activity ) {
        this.activity = activity;
    }

    /**
     * 创作(图文)信息请求成功
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    	System.out.println("Article create url JSONObject~~~~~~~~~~~" + response.toString());
        try {
            // getInt throws if "status" is missing or not numeric, so control goes to the catch
            // and the data-error toast, and no status branch runs.
            int status = response.getInt("status");
            if (status == 1) {
            	activity.progressBar.setVisibility(View.VISIBLE);
            	activity.webView.setVisibility(View.VISIBLE);
            	activity.likeLayout.setVisibility(View.VISIBLE);
            	activity.commentsToggleLayout.setVisibility(View.VISIBLE);
            	activity.menuLayout.setVisibility(View.VISIBLE);
                activity.shareLayout.setVisibility(View.GONE);

                /*
                 * 解析数据
                 */
                activity.authorUid = response.has("articleuid") ? response.getInt("articleuid") : 0;
                activity.scanUrl = response.getString("worksurl");
                System.out.println("Open url~~~~~~~~~~~" + activity.scanUrl);
                // A worksurl that does not start with httpPrefix is loaded as baseUrl + worksurl,
                // and one that does start with it is loaded unchanged.
                activity.webView.loadUrl(activity.scanUrl.startsWith(ApiUrls.httpPrefix) ? activity.scanUrl : (ApiUrls.baseUrl + activity.scanUrl));
                activity.titleView.setText(response.getString("sharetitle"));
                // commentCount and both count views are static on ArticleFavoriteScanActivity, so
                // every instance of that activity shares them; a count of zero is shown as an
                // empty label.
                ArticleFavoriteScanActivity.commentCount = response.getInt("commentnum");
                activity.likeCount = response.getInt("like");
                activity.likeState = response.getInt("likestate");
                activity.workType = response.has("iscollect") ? response.getInt("iscollect") : 0;

                /*
                 * 绑定数据
                 */
                activity.likeIconView.setImageResource(activity.likeState == 1 ? R.drawable.thumb_light : R.drawable.thumb_dark);
                ArticleFavoriteScanActivity.likeCountView.setText(activity.likeCount != 0 ? String.valueOf(activity.likeCount) : "");
                ArticleFavoriteScanActivity.commentCountView.setText(ArticleFavoriteScanActivity.commentCount != 0 ? String.valueOf(ArticleFavoriteScanActivity.commentCount) : "");

                String headerImageUrl = response.has("headimgurl") ? response.getString("headimgurl") : "";
                String headerName = response.has("nickname") ? response.getString("nickname") : "";
                String headerTime = response.has("userdesc") ? response.getString("userdesc") : "";
                activity.followState = response.has("isfocus") ? response.getInt("isfocus") : 0;
                activity.isSelf = response.has("isself") ? response.getInt("isself") : 0;

                // The same avatar URL feeds both avatar views; an absent or empty value leaves
                // whatever those views already show.
                if (!TextUtils.isEmpty(headerImageUrl)) {
                    Glide.with(activity).load(headerImageUrl).into(activity.headerAvatarView);
                    Glide.with(activity).load(headerImageUrl).into(activity.avatarView);
                }
                if (!TextUtils.isEmpty(headerName)) {
                	activity.headerNameView.setText(headerName);
                    activity.userNameView.setText(headerName);
                }
                if (!TextUtils.isEmpty(headerTime)) {
                	activity.headerTimeView.setText(headerTime);
                }

                /*
                 * 设置分享数据
                 */
                BaseActivity.caZanTitle = response.getString("sharetitle");
                BaseActivity.caZanDesc = response.getString("worksdesc");
                BaseActivity.caZanCoverUrl = response.getString("worksimg");
                BaseActivity.caZanUrl = response.getString("shareurl");

                // 创建PopMenu
                activity.initPopMenu();

                // initPopMenu has already run at this point. For the author (any isSelf other than
                // 0), its items are then replaced with buildMenuItems(), which reads the workType
                // parsed above.
                if (activity.isSelf == 0) {
                    // 如果不是所属作者
                    if (activity.startPage == 1) {
                        // 添加头部view
                    	activity.startPage++;
                        activity.commentList.addHeaderView( activity.headerView );
                    }

                    // followState 1 shows likeTextView in place of followButton; any other value,
                    // including the default 0, shows the follow button.
                    if (activity.followState == 1) {
                    	activity.likeTextView.setVisibility(View.VISIBLE);
                    	activity.followButton.setVisibility(View.GONE);
                    } else {
                    	activity.likeTextView.setVisibility(View.GONE);
                    	activity.followButton.setVisibility(View.VISIBLE);
                    }
                } else {
                	activity.popMenu.replaceItems( activity.buildMenuItems() );
                }
            } else if (status == -16) {
            	activity.hideViews();
                activity.shareLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                AppUtils.logout(LoadApp.getAppContext());                
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
            	activity.hideViews();
            	activity.shareLayout.setVisibility(View.GONE);
            	activity.emptyLayout.setVisibility(View.VISIBLE);
            	activity.infoEmptyView.setText(activity.res.getString(R.string.work_not_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res);
        }
        // This sits after the try/catch, so the dialog is dismissed whatever the status or parse
        // outcome.
        activity.dismissLoadingDialog();
    }

    /**
     * 创作(图文)信息请求失败
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        try {
            if (errorResponse != null) {
                Log.d("ERROR", errorResponse.toString());
            }
            activity.hideViews();
            // Unlike the error branches in onSuccess, the network-failure paths make shareLayout
            // visible.
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.dismissLoadingDialog();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创作(图文)信息请求错误
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            activity.hideViews();
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.dismissLoadingDialog();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
