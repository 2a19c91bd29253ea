/*
 * Base activity for the app's screens, holding shared state and helpers for loading and network
 * dialogs, third-party login, sharing, version checks and an update-progress notification. Network
 * state arrives through receiveTradeNetMessage, which posts the flag to a handler, while
 * onNetworkDisabled and onNetworkResumed show and cancel a settings dialog. Login and sharing need
 * their SDK objects first: registerWeChat before wxApi is used, registerQQ before tencent is used,
 * and weiBoShareAPI set before any Weibo send, since this class never assigns it. Static fields
 * such as currentActivity, dialog, weiBoContent and the caZan values are shared by every instance,
 * so one screen's writes are seen by the next.
 */
package com.garbenix.weijumei.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.MenuItem2;
import com.garbenix.weijumei.broadcast.TradeNetMessageReceiver;
import com.garbenix.weijumei.broadcast.TradeNetStateListener;
import com.garbenix.weijumei.customize.CustomProgressDialog;
import com.garbenix.weijumei.customize.UploadProgressDialog;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.BitmapBytes;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.util.WeiboTokenStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends BaseFragmentActivity implements IWeiboHandler.Response, TradeNetStateListener, TradeNetMessageReceiver {

    /**
     * Null until registerWeChat runs, so weChatShare, weChatShareImage and sendAuthRequest depend
     * on that call; sendAuthRequest alone checks for null.
     */
    public IWXAPI wxApi;
    /**
     * Null until registerQQ creates it; the QQ and Qzone share methods and updateUserInfo all go
     * through this instance.
     */
    public Tencent tencent;
    protected String url;
    protected String headimgurl;
    protected SsoHandler mSsoHandler;
    protected String nickname;
    /**
     * Seconds left on the saved QQ token, computed in registerQQ from the stored expiry time in
     * milliseconds.
     */
    protected long expires_in;
    protected Oauth2AccessToken mAccessToken;
    /**
     * Reassigned by both registerQQ (the "qq_info" file) and updateUserInfo (the "account_info"
     * file), so its meaning depends on which ran last.
     */
    public SharedPreferences account;
    public Resources res;
    protected CustomProgressDialog customProgressDialog;
    /**
     * Static, so it holds the last activity passed to setCurrentActivity across all subclasses,
     * not one per instance.
     */
    private static Activity currentActivity;
    /**
     * Kept so showNetSettingDialog can tell whether a dialog is already on screen and so
     * cancelNetSettingDialog can dismiss it; null when no dialog is held.
     */
    private AlertDialog netSettingDialog;
    public SharedPreferences.Editor edit;
    protected SharedPreferences sharedPreferences;
    protected String deviceName = Build.BRAND;
    protected ShareMenuPopup popMenu;
    protected String SCOPE = "all";
    protected PackageInfo packageInfo;
    public String loadMsg;
    /**
     * Static upload dialog shared by all screens; uploadFailTips closes it when it is set.
     */
    public static UploadProgressDialog dialog;
    public NotificationManager notificationManager;
    public Notification notification;
    protected RemoteViews contentView;
    protected com.garbenix.weijumei.broadcast.TradeNetStateListener tradeNetInfoListener;
    /**
     * Static, so values set by one screen remain readable from another.
     */
    public static String albumEditUrl, albumEditTitle;
    /**
     * Starts at -1, which matches neither share target until a caller sets it.
     */
    public int weChatOrFriends = -1;
    protected String updateFileName, versionName, versionSize;
    /**
     * Chooses the share flavour: when true the popup has no web-page item, uses the image click
     * listener and Weibo shares an image instead of text.
     */
    public boolean shareWithImage = false;
    int shareImageType;
    /**
     * Width and height, in pixels, that WeChat image thumbnails are scaled to; the aspect ratio is
     * not kept, so a 600x300 photo becomes a 150x150 thumb.
     */
    int THUMB_WIDTH = 150;
    int THUMB_HEIGHT = 150;
    /**
     * Static share data for the caZan page, rewritten in place by assembleCazanUrl.
     */
    public static String caZanUrl, caZanTitle, caZanDesc, caZanCoverUrl;
    protected String imageBase64;
    protected String content;
    protected String pkgName;
    protected UserInfo mInfo;
    protected IWeiboShareAPI weiBoShareAPI;
    /**
     * Static text used as the Weibo text object, read through getSharedText; it may be null if no
     * screen set it.
     */
    public static String weiBoContent;
    protected String shareWeiBoImageUrl;
    @SuppressLint ("HandlerLeak")
    protected Handler handler = new TradeNetHandler(this);

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // The superclass setup must run before resources and the package manager are read.
        super.onCreate(savedInstanceState);
        try {
            res = getResources();
            pkgName = getPackageName();
            // Failures here are only logged, so packageInfo can stay null and later readers must
            // allow for that.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            //add trade network listener
            registerTradeNetInfoListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These three listeners are built with this instance when it is constructed; initPopMenu picks
     * one of the first two based on shareWithImage.
     */
    AdapterView.OnItemClickListener shareImagePopMenuItemClickListener = new ShareMenuItemClickListener(this);
    AdapterView.OnItemClickListener popMenuItemClickListener = new CaZanShareClickListener(this);
    IUiListener listener = new QqLoginListener(this);

    @Override
    protected void onResume () {
        super.onResume();
        // Records the resumed screen in the static field, so the most recently resumed activity
        // wins.
        setCurrentActivity(this);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Drops the listener reference so no network callback targets a destroyed screen through
        // this field.
        removeTradeNetInfoListener();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**-------------start broadcast receiver---------------------------------------*/
    public void registerTradeNetInfoListener (com.garbenix.weijumei.broadcast.TradeNetStateListener tradeNetworkListener) {
        // Holds one listener only; a new registration replaces the previous one.
        this.tradeNetInfoListener = tradeNetworkListener;
    }

    public void removeTradeNetInfoListener () {
        tradeNetInfoListener = null;
    }

    @Override
    public void onTradeConnecting () {
    }

    @Override
    public void onTradeConnected () {
        System.out.println("~~~~~~~~~~~~~connect success!~~~~~~~~~~~~~~~~~~~~~~");
    }

    @Override
    public void onTradeConnectFailed () {
    }

    @Override
    public void onTradeConnectTimeout () {
    }

    @Override
    public void onTradeInterrupted () {
    }

    public void onTradeDisconnecting () {
    }

    public void onTradeDisconnected () {
    }

    @Override
    public void onNetworkDisabled () {
        System.out.println("~~~~~~~~~~~~~onNetworkDisabled!~~~~~~~~~~~~~~~~~~~~~~");
        showNetSettingDialog(BaseActivity.this);
    }

    @Override
    public void onNetworkResumed () {
        System.out.println("~~~~~~~~~~~~~onNetworkResumed!~~~~~~~~~~~~~~~~~~~~~~");
        cancelNetSettingDialog();
    }

    @Override
    public void receiveTradeNetMessage (int stateFlag) {
        // The flag becomes the message's what value, moving handling off the broadcast path and
        // onto the handler.
        handler.sendEmptyMessage(stateFlag);
    }
    /**-------------end broadcast receiver---------------------------------------*/

    public void showNetSettingDialog (Context context) {
        try {
            // Builds a new dialog only when none is showing and a context is given, so repeated
            // network-loss events do not stack dialogs.
            if ((netSettingDialog == null || !netSettingDialog.isShowing()) && context != null) {
                Log.e(context.getClass().getSimpleName(), context + ">>>>>showNetSettingDialog()");
                // Clears any held dialog that is no longer showing before replacing the reference.
                cancelNetSettingDialog();
                // Not cancelable, so it leaves only through its buttons or the key listener set
                // below.
                netSettingDialog = new AlertDialog.Builder(context).setTitle("设置网络").setCancelable(false).setMessage("当前网络不可用，请设置").setPositiveButton("确定", new NetSettingConfirmListener(this, context)).setNegativeButton("取消", new NetSettingDialogClickListener(this)).create();
                netSettingDialog.setOnKeyListener(new NetSettingDialogKeyListener(this));
                netSettingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void cancelNetSettingDialog () {
        if (netSettingDialog != null) {
            // Nulling the field after dismiss lets the next showNetSettingDialog build a fresh
            // dialog.
            netSettingDialog.dismiss();
            netSettingDialog = null;
        }
    }

    public Activity setCurrentActivity (Activity currentActivity) {
        if (null != currentActivity) {
            System.out.println("currentActivity=" + currentActivity.getClass());
        }
        // Although written with this, the field is static, so every instance sees the same value.
        this.currentActivity = currentActivity;
        return currentActivity;
    }

    public Activity getCurrentActivity () {
        return currentActivity;
    }

    /**
     * 加载提示框
     */
    @TargetApi (Build.VERSION_CODES.HONEYCOMB)
    public void showLoadingDialog (String str) {
        // Makes a new dialog on each call and overwrites the field, so only the latest one can be
        // closed through dismissLoadingDialog.
        customProgressDialog = new CustomProgressDialog(this, 260, 100, R.layout.custom_loading_dialog_layout, R.style.MyDialogStyle);
        TextView tv_title = (TextView) customProgressDialog.findViewById(R.id.tv_msg);
        // Appends an ellipsis to the message, so "Loading" is shown as "Loading...".
        tv_title.setText(String.format("%s%s", str, "..."));
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();
        // The key listener is set after show, together with setCancelable(false), to control how
        // back and other keys act while loading.
        customProgressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
    }

    public void dismissLoadingDialog () {
        try {
            // Skipped while the activity is finishing; any exception from dismiss is caught and
            // logged.
            if (null != customProgressDialog && !isFinishing()) {
                customProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFailure () {
        // Shows the network-error toast and then closes any loading dialog, so one call serves as
        // a request's failure path.
        AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.network_error_retry), res);
        dismissLoadingDialog();
    }

    protected PackageInfo getAppInfo () {
        PackageInfo pi = null;
        try {
            // Returns null when the lookup throws, so callers must check the result.
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    protected String getApplicationName () {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @TargetApi (Build.VERSION_CODES.HONEYCOMB_MR2)
    protected Point getDisplaySize (final Display display) {
        final Point point = new Point();
        try {
            // On platforms without Display.getSize the call throws NoSuchMethodError, and the
            // older width and height getters fill the point.
            display.getSize(point);
        } catch (NoSuchMethodError e) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    public void registerQQ (Context context) {
        // Mode 0 is the private mode, so the saved QQ login is visible only to this app.
        account = getSharedPreferences("qq_info", 0);
        try {
            // Creates the instance once; later calls keep the existing token even if the stored
            // values have changed.
            if (null == tencent) {
                tencent = Tencent.createInstance(AppConfig.QQ_APP_ID, context);
                // Default is the current time, so with nothing stored this gives 0; a stored
                // expiry 90,000 ms ahead gives 90 seconds.
                expires_in = (account.getLong("expires_in", System.currentTimeMillis()) - System.currentTimeMillis()) / 1000;
                tencent.setOpenId(account.getString("openid", ""));
                // Restores the saved openid and token so a previous QQ login can be reused without
                // signing in again.
                tencent.setAccessToken(account.getString("access_token", ""), String.valueOf(expires_in));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void registerWeChat () {
        try {
            // Creates and registers the WeChat API once per instance with the application context.
            if (null == wxApi) {
                wxApi = WXAPIFactory.createWXAPI(LoadApp.getAppContext(), AppConfig.WECHAT_APP_ID, false);
                wxApi.registerApp(AppConfig.WECHAT_APP_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendAuthRequest () {
        if (null != wxApi) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A random 20-character state is sent with the request; this code does not check it
            // when the reply comes back.
            req.state = AppUtils.randomString(20);
            wxApi.sendReq(req);
        }
    }

    /**
     * Exchanges the code from WeChat authorization for an access token with the authorization_code
     * grant; AccessTokenCallback handles the reply.
     */
    protected void getAccessToken (String uniqueId) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("appid", AppConfig.WECHAT_APP_ID);
            requestParams.put("secret", AppConfig.WECHAT_SECRET);
            requestParams.put("code", uniqueId);
            requestParams.put("grant_type", "authorization_code");
            HttpClient.get(ApiUrls.AUTH_TOKEN_URL, requestParams, new AccessTokenCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a new WeChat access token from a refresh token with the refresh_token grant;
     * RefreshTokenCallback handles the reply.
     */
    protected void getRefreshToken (String refreshToken) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("appid", AppConfig.WECHAT_APP_ID);
            requestParams.put("refresh_token", refreshToken);
            requestParams.put("grant_type", "refresh_token");
            HttpClient.get(ApiUrls.REFRESH_TOKEN_URL, requestParams, new RefreshTokenCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loginThirdSys (final String uniqueId, String platform, String username, int loginType, final String openId) {
        try {
            // The loading dialog is shown only when the app does not open the main screen after
            // login.
            if (!AppConfig.openMainAfterLogin) {
                showLoadingDialog(res.getString(R.string.trans_load_label_text));
            }
            // Starts from signed parameters and then adds the login fields, including headimgurl,
            // which the login flow must have set beforehand.
            RequestParams requestParams = AppUtils.buildSignedParams();
            requestParams.put("unique_id", uniqueId);
            requestParams.put("username", username);
            requestParams.put("headimgurl", headimgurl);
            requestParams.put("open_platform", platform);
            // Sends the push client id, or an empty string when the push SDK has none yet.
            requestParams.put("gtClientId", (PushManager.getInstance().getClientid(LoadApp.getAppContext())) == null ? "" : PushManager.getInstance().getClientid(LoadApp.getAppContext()));
            requestParams.put("type", loginType);
            // The callback gets the login type, username, openId and uniqueId so it can act on the
            // server's reply.
            HttpClient.post(ApiUrls.THIRD_PARTY_LOGIN_URL, requestParams, new ThirdPartyLoginCallback(this, loginType, username, openId, uniqueId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a WeChat token with the server; loginAfterVerify is passed to the callback, which
     * decides whether to go on to log in.
     */
    protected void verifyWeChatAccessToken (final String openId, final String accessToken, final boolean loginAfterVerify) {
        try {
            RequestParams requestParams = AppUtils.buildSignedParams();
            requestParams.put("openid", openId);
            requestParams.put("access_token", accessToken);
            HttpClient.get(ApiUrls.VERIFY_TOKEN_URL, requestParams, new VerifyTokenCallback(this, accessToken, openId, loginAfterVerify));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void getWeChatUserInfo (final String accessToken, final String openId) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("openid", openId);
            requestParams.put("access_token", accessToken);
            requestParams.put("lang", "zh_CN");
            // Asks for user info in Chinese; WeChatInfoHandler takes the reply.
            HttpClient.get(ApiUrls.USER_INFO_URL, requestParams, new WeChatInfoHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot even be built, the screen closes.
            finish();
        }
    }

    /**
     * Builds the share popup on each call, with a taller height when sharing an image, and wires
     * the matching item listener.
     */
    protected void initPopMenu () {
        popMenu = new ShareMenuPopup(LoadApp.getAppContext());
        if (shareWithImage) {
            popMenu.setHeight(220);
        }
        popMenu.setItems(initPopItems());
        // Image shares and page shares use different listeners, so each reads positions against
        // its own item list.
        popMenu.setOnItemClickListener(shareWithImage ? shareImagePopMenuItemClickListener : popMenuItemClickListener);
    }

    /**
     * Items are added in display order: WeChat, Moments, QQ, Qzone, and a fifth "open web page"
     * item only when not sharing an image, giving 4 or 5 items.
     */
    private List initPopItems () {
        List items = new ArrayList();
        MenuItem2 wechat = new MenuItem2();
        wechat.setIcon(R.drawable.pupop_menu_share_weixin);
        wechat.setTitle(res.getString(R.string.pop_menu_item_text_wechat));
        items.add(wechat);

        MenuItem2 moment = new MenuItem2();
        moment.setIcon(R.drawable.pupop_menu_share_weixin_circle);
        moment.setTitle(res.getString(R.string.pop_menu_item_text_moment));
        items.add(moment);

        MenuItem2 qq = new MenuItem2();
        qq.setIcon(R.drawable.pupop_menu_share_qq);
        qq.setTitle(res.getString(R.string.pop_menu_item_text_qq));
        items.add(qq);

        MenuItem2 qq_zone = new MenuItem2();
        qq_zone.setIcon(R.drawable.pupop_menu_share_qzone);
        qq_zone.setTitle(res.getString(R.string.pop_menu_item_text_qzone));
        items.add(qq_zone);

        if (!shareWithImage) {
            MenuItem2 web_page = new MenuItem2();
            web_page.setIcon(R.drawable.pupop_menu_open_web_page);
            web_page.setTitle(res.getString(R.string.pop_menu_item_text_open_web));
            items.add(web_page);
        }
        return items;
    }

    protected void shareToQzone (String title, String content, String targetUrl, String imageUrl) {
        ArrayList<String> imagesUrlList = new ArrayList<String>();
        // With an empty image URL the configured default image is used, so the Qzone share always
        // has one image.
        String imgUrl = TextUtils.isEmpty(imageUrl) ? AppConfig.DEFAULT_IMAGE_URL : imageUrl;
        imagesUrlList.add(imgUrl);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);// 标题
        bundle.putString("summary", content);// 摘要
        bundle.putString("targetUrl", targetUrl);// 这条分享消息被好友点击后的跳转URL。
        bundle.putStringArrayList("imageUrl", imagesUrlList);// 图片url
        // Needs tencent set by registerQQ; BaseUiListener gets the share result.
        tencent.shareToQzone(this, bundle, new BaseUiListener(this));
    }

    final void showResult (String base, String msg) {
        // Always shows the same share-failure toast whatever the arguments; base and msg go only
        // to the console log.
        AppUtils.showCustomToast(LoadApp.getAppContext(), "分享发生异常，请稍后再试!", res);
        System.out.println("share to qq ~~~~~~~~~~~~~~~~~~~" + base + msg);
    }

    public void updateUserInfo () {
        // With a valid QQ session the profile is fetched through listener; without one the login
        // type is reset to 0 and the user is sent to the main screen.
        if (tencent != null && tencent.isSessionValid()) {
            System.out.println("~~~~~~~~~~qq login update personal info~~~~~~~~~~~");
            mInfo = new UserInfo(LoadApp.getAppContext(), tencent.getQQToken());
            mInfo.getUserInfo(listener);
        } else {
            account = getSharedPreferences("account_info", Context.MODE_PRIVATE);
            edit = account.edit();
            edit.putInt("type", 0);
            // commit writes synchronously, so the saved type is 0 before the next screen starts.
            edit.commit();
            enterAnimation(new Intent(LoadApp.getAppContext(), FrameMainActivity.class), R.anim.slide_out_left);
            finish();
        }
    }

    @Override
    public void onResponse (BaseResponse baseResp) {
        // Maps the Weibo share result to a toast: 0 success, 1 canceled, 2 failed with the SDK's
        // message; any other code shows nothing.
        switch (baseResp.errCode) {
            case 0:
                AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.weibosdk_demo_toast_share_success), res);
                break;
            case 1:
                AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.weibosdk_demo_toast_share_canceled), res);
                break;
            case 2:
                AppUtils.showCustomToast(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, res);
                break;
        }
    }

    public void weChatShare (int isWeChatMoment, String productDetailUrl, String desc, String title, Bitmap thumbBitmap) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = productDetailUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            msg.setThumbImage(thumbBitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id that tags this
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Only 0 sends to a chat session; any other value, such as 1 or the -1 default, posts
            // to the timeline.
            req.scene = (isWeChatMoment == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享图片
    public void weChatShareImage (int isWeChatMoment, String imagePath) {
        Bitmap thumb;
        WXMediaMessage msg = new WXMediaMessage();
        try {
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(imagePath);
            msg.mediaObject = imageObject;
            // Normal path: decode the full image, scale it to the thumb size, free the original,
            // then send the PNG bytes as thumbnail.
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);

            thumb = Bitmap.createScaledBitmap(bmp, THUMB_WIDTH, THUMB_HEIGHT, true);

            bmp.recycle();

            // The full image goes by path in the image object; only the thumbnail is sent as
            // bytes.
            msg.thumbData = BitmapBytes.toPngBytes(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = (isWeChatMoment == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false; //关闭抖动　　
            options.inInputShareable = true; //设置如果在Bitmap内部为了节省内存而采用引用的数据也是可清除的
            options.inPurgeable = true; //开启图片内存的管理

            byte[] temp = new byte[12 * 1024]; //为内存不够引发的错误做处理
            options.inTempStorage = temp;

            File f = new File(imagePath);
            FileInputStream in = null;

            try {
                in = new FileInputStream(f);
            } catch (Exception se) {
                se.printStackTrace();
                in = null;
            }
            Bitmap srcBitmap = null;
            if (in != null) {
                try {
                    srcBitmap = BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
                } catch (Exception he) {
                    he.printStackTrace();
                } finally {
                    try {
                        // The stream is closed in finally whether the decode worked or not.
                        in.close();
                    } catch (IOException ne) {
                        ne.printStackTrace();
                    }
                }
            }

            Bitmap bMapScaled2 = Bitmap.createScaledBitmap(srcBitmap, THUMB_WIDTH, THUMB_HEIGHT, true);

            if (srcBitmap != null) {
                srcBitmap.recycle();
            }
            // From here the fallback builds and sends the same request as the normal path.
            msg.thumbData = BitmapBytes.toPngBytes(bMapScaled2, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = (isWeChatMoment == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildTransaction (final String type) {
        // Prefixes the time with the type, so "img" gives "img" plus the milliseconds; a null type
        // gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shares a local image file to QQ under the app name, using the SDK's request type 5 and flag
     * 2.
     */
    protected void shareImageToQQ (String imagePath) {
        try {
            Bundle params = new Bundle();
            params.putString("imageLocalUrl", imagePath);
            params.putString("appName", res.getString(R.string.app_name));
            params.putInt("req_type", 5);
            params.putInt("cflag", 2);
            tencent.shareToQQ(BaseActivity.this, params, new BaseUiListener(BaseActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToQQ (Activity activity, String title, String content, String targetUrl, String imageUrl) {
        try {
            System.out.println("share to qq target url is~~~~~~~~~~~~~~~~~~~" + targetUrl);
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            String url = targetUrl.startsWith("http") ? targetUrl : String.format("%s%s", "http://", targetUrl);
            params.putString("targetUrl", url);
            // An empty image URL falls back to the configured default image.
            String imgUrl = TextUtils.isEmpty(imageUrl) ? AppConfig.DEFAULT_IMAGE_URL : imageUrl;
            params.putString("imageUrl", imgUrl);
            tencent.shareToQQ(activity, params, new BaseUiListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void shareToSiNaWeiBo () {
        // An image share goes through sendMessage, which checks the Weibo app version first; a
        // text share calls sendMultiMessage directly with no such check.
        if (shareWithImage) {
            sendMessage(false, true, false, false, false, false);
        } else {
            sendMultiMessage(true, false, false, false, false, false);
        }
    }

    protected void sendMessage (boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {
        // If the installed Weibo app does not support the API, a toast is shown and nothing is
        // sent.
        if (weiBoShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = weiBoShareAPI.getWeiboAppSupportAPI();
            // At or above 10351 the multi-message request is used; below that, the single-message
            // request.
            if (supportApi >= 10351) {
                sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
            } else {
                sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
            }
        } else {
            AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.wechat_limit), res);
        }
    }

    /**
     * Text and image have their own slots, but webpage, music, video and voice all write
     * mediaObject, so only the last requested of these four stays.
     */
    private void sendMultiMessage (boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            if (hasText) {
                weiboMessage.textObject = getTextObj();
            }
            if (hasImage) {
                weiboMessage.imageObject = getImageObj();
            }
            if (hasWebpage) {
                weiboMessage.mediaObject = getWebPageObj();
            }
            if (hasMusic) {
                weiboMessage.mediaObject = getMusicObj();
            }
            if (hasVideo) {
                weiboMessage.mediaObject = getVideoObj();
            }
            if (hasVoice) {
                weiboMessage.mediaObject = getVoiceObj();
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            AuthInfo authInfo = new AuthInfo(BaseActivity.this, AppConfig.WEIBO_APP_KEY, "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // Uses the stored Weibo token if present, otherwise an empty token; WeiboAuthCallback
            // handles the auth step that sendRequest can trigger.
            Oauth2AccessToken accessToken = WeiboTokenStore.getToken(getApplicationContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            weiBoShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every flag writes the same mediaObject slot, so only the last true flag takes effect; asking
     * for text and image sends only the image.
     */
    private void sendSingleMessage (boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        WeiboMessage weiboMessage = new WeiboMessage();
        if (hasText) {
            weiboMessage.mediaObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.mediaObject = getImageObj();
        }
        if (hasWebpage) {
            weiboMessage.mediaObject = getWebPageObj();
        }
        if (hasMusic) {
            weiboMessage.mediaObject = getMusicObj();
        }
        if (hasVideo) {
            weiboMessage.mediaObject = getVideoObj();
        }
        if (hasVoice) {
            weiboMessage.mediaObject = getVoiceObj();
        }

        // 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 发送请求消息到微博，唤起微博分享界面
        weiBoShareAPI.sendRequest(this, request);
    }

    /**
     * Returns the static weiBoContent, which may be null.
     */
    private String getSharedText () {
        String shareText = "";
        try {
            shareText = weiBoContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareText;
    }

    private TextObject getTextObj () {
        TextObject textsObject = new TextObject();
        textsObject.text = getSharedText();
        return textsObject;
    }

    private ImageObject getImageObj () {
        ImageObject imageObject = null;
        try {
            // An empty image URL falls back to the configured default, which is passed to
            // decodeFile as a file path.
            Bitmap bmp = BitmapFactory.decodeFile(TextUtils.isEmpty(shareWeiBoImageUrl) ? AppConfig.DEFAULT_IMAGE_URL : shareWeiBoImageUrl);
            imageObject = new ImageObject();
            // The decoded bitmap can be null if the file cannot be read; it is passed on as is.
            imageObject.setImageObject(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageObject;
    }

    /**
     * Returns a web-page object with a fresh GUID and placeholder text only; no URL or title is
     * set.
     */
    private WebpageObject getWebPageObj () {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.defaultText = "WebPage 默认文案";
        return mediaObject;
    }

    /**
     * The music, video and voice builders below set only fixed placeholder URLs, a duration of 10
     * and default text.
     */
    private MusicObject getMusicObj () {
        MusicObject musicObject = new MusicObject();
        musicObject.identify = Utility.generateGUID();
        musicObject.dataUrl = "www.weibo.com";
        musicObject.dataHdUrl = "www.weibo.com";
        musicObject.duration = 10;
        musicObject.defaultText = "MusicInfo 默认文案";
        return musicObject;
    }

    private VideoObject getVideoObj () {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.dataUrl = "www.weibo.com";
        videoObject.dataHdUrl = "www.weibo.com";
        videoObject.duration = 10;
        videoObject.defaultText = "Vedio 默认文案";
        return videoObject;
    }

    private VoiceObject getVoiceObj () {
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.identify = Utility.generateGUID();
        voiceObject.dataUrl = "www.weibo.com";
        voiceObject.dataHdUrl = "www.weibo.com";
        voiceObject.duration = 10;
        voiceObject.defaultText = "Voice 默认文案";
        return voiceObject;
    }


    public void getLatestVersion (ImageView checkingImage, boolean fromSetting) {
        // No request parameters are sent; VersionCheckHandler gets whether the check came from
        // settings and the image view showing the check.
        HttpClient.post(ApiUrls.VERSION_CHECK_URL, null, new VersionCheckHandler(this, fromSetting, checkingImage));
    }

    public void enterAnimation (Intent intent, int animResId) {
        startActivity(intent);
        // The same animation resource is used for both enter and exit, and it must follow
        // startActivity to apply to that transition.
        overridePendingTransition(animResId, animResId);
    }

    public void exitAnimation (int animResId) {
        finish();
        // Like enterAnimation, applies one resource to both directions, right after finish.
        overridePendingTransition(animResId, animResId);
    }

    public void uploadFailTips (final String tips) {
        try {
            if (null != dialog) {
                // Sets the shared upload dialog to 100 with the tip text before dismissing it,
                // then closes the loading dialog and shows the upload-failure toast.
                dialog.setProgress(100, tips);
                dialog.dismiss();
            }
            dismissLoadingDialog();
            AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.upload_fail), res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createNotification (String updateFile, int progress) {
        //创建一个notification
        try {
            notification = new Notification(R.mipmap.ic_launcher, updateFile + LoadApp.getAppContext().getString(R.string.updating_tips), System.currentTimeMillis());
            // FLAG_ONGOING_EVENT keeps the update notice from being swiped away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            //设置通知消息视图
            contentView = new RemoteViews(LoadApp.getAppContext().getPackageName(), R.layout.update_notification);
            contentView.setTextViewText(R.id.tv_update, updateFile + LoadApp.getAppContext().getString(R.string.updating_tips));
            // Progress is read as a percentage: 42 shows "42%" and fills 42 of 100 on the bar.
            contentView.setTextViewText(R.id.progress_text, progress + "%");
            contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
            notification.contentView = contentView;
            //获取系统服务来发送通知，这里使用NotificationManager服务
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The layout id is also the notification id, so each call replaces the same notice
            // instead of adding one.
            notificationManager.notify(R.layout.update_notification, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getRequestUrl (int type) {
        String requestUrl = "";
        // Handles types 0, 1, 2 and 4 to 7; type 3 and any other value return an empty string.
        switch (type) {
            case 0:
                requestUrl = ApiUrls.REQUEST_URL_0;
                break;
            case 1:
                requestUrl = ApiUrls.REQUEST_URL_1;
                break;
            case 2:
                requestUrl = ApiUrls.REQUEST_URL_2;
                break;
            case 4:
                requestUrl = ApiUrls.REQUEST_URL_4;
                break;
            case 5:
                requestUrl = ApiUrls.REQUEST_URL_5;
                break;
            case 6:
                requestUrl = ApiUrls.REQUEST_URL_6;
                break;
            case 7:
                requestUrl = ApiUrls.REQUEST_URL_7;
                break;
        }
        return requestUrl;
    }

    public void assembleCazanUrl () {
        // Adds share=1 once: "a?x=1" becomes "a?x=1&share=1" and "a?x=1&" becomes "a?x=1&share=1";
        // a URL already containing "share" anywhere, or an empty one, is left as is.
        if (!TextUtils.isEmpty(caZanUrl) && !caZanUrl.contains("share")) {
            caZanUrl = caZanUrl.endsWith("&") ? caZanUrl + "share=1" : caZanUrl + "&" + "share=1";
        }
    }
}
