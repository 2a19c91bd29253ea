/*
 * Runs the splash screen at launch. It goes full screen, starts the network check, marks the app
 * as started, cleans up stored APK files and clears the saved session id. Then it plays the splash
 * animation, and StartupStateHolder listens to that animation. dispatchLogin later signs the user
 * back in with the stored login type: account password, QQ or WeChat. Without WeChat installed,
 * the WeChat path goes straight to the main screen.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.loopj.android.http.RequestParams;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.broadcast.TradeNetInfoBroadcast;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.ConfigPreferences;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;

public class StartActivity extends BaseActivity {
    // 是否第一次启动应用
    boolean firstLaunch;
    private SharedPreferences prefs;
    String username;
    String password;
    /**
     * Chooses the branch in dispatchLogin; any value other than 1, 2 or 3, including the default
     * 0, does nothing.
     */
    int loginType;
    int splashDelay = 500;

    private View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
                splashView = View.inflate(this, R.layout.all_splash_for_floating, null);
            } else {
                splashView = View.inflate(this, R.layout.all_splash, null);
            }

            setContentView(splashView);
            prefs = new ConfigPreferences(this).getPreferences();

            // 全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 打开网络监测广播
            TradeNetInfoBroadcast.getInstance().startDefaultCheck();
            AppConfig.appStarted = true;

            ApkFiles.cleanup();

            // 清空session
            SharedPreferences.Editor accountEdit = getSharedPreferences("session",
                    MODE_PRIVATE).edit();
            // The stored session id is emptied on every launch, so other screens treat the user as
            // logged out until a login here succeeds.
            accountEdit.putString("sessionId", "");
            accountEdit.commit();

            startSplashAnimation();
        } catch (Exception e) {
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

    private void startSplashAnimation() {
        firstLaunch = prefs.getBoolean("First", true);
        Animation splashAnim = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
        splashView.startAnimation(splashAnim);
        // The listener is attached after startAnimation, while the animation has not run yet, so
        // it still receives the animation's events.
        splashAnim.setAnimationListener(new StartupStateHolder(this));
    }

    /**
     * Relies on loginType, and for type 1 on username and password, having been set before it
     * runs.
     */
    final void dispatchLogin() {
        switch (loginType) {
            // 账号登录
            case 1:
                loginWithPassword();
                break;
            // QQ登录
            case 2:
                AppConfig.openMainAfterLogin = true;
                registerQQ(this);
                updateUserInfo();
                break;
            // 微信登录
            case 3:
                registerWeChat();
                if (wxApi.isWXAppInstalled()) {
                    AppConfig.openMainAfterLogin = true;
                    // Checks the stored WeChat open id and access token, using empty strings when
                    // they are absent; openMainAfterLogin is set only when WeChat is installed.
                    verifyWeChatAccessToken(account.getString("we_chat_open_id", ""), account.getString("access_token", ""), true);
                } else {
                    Intent skipIntent = new Intent(LoadApp.getAppContext(), FrameMainActivity.class);
                    enterAnimation(skipIntent, R.anim.enter_from_right);
                }
                break;
        }
    }

    /**
     * 账户登录
     */
    private void loginWithPassword() {

        RequestParams params = AppUtils.buildSignedParams();
        params.put("username", username);
        // The password is sent encrypted with AppConfig.ENCRYPT_KEY rather than as plain text.
        params.put("password",
                CryptoUtils.encrypt(password, AppConfig.ENCRYPT_KEY));
        // A null push client id is sent as an empty string so the parameter is always present.
        params.put(
                "gtClientId",
                PushManager.getInstance().getClientid(
                        LoadApp.getAppContext()) == null ? "" : PushManager
                        .getInstance()
                        .getClientid(LoadApp.getAppContext()));
        params.put("type", 1);
        try {
            HttpClient.post(ApiUrls.LOGIN_URL, params,
                    new StartLoginResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down finishes the splash screen. Returning false leaves every key, back
        // included, unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return false;
    }

}
