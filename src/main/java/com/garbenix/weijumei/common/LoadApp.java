/*
 * Application subclass that runs process-wide setup and gives static access to itself and its
 * context. onCreate starts the SMS, analytics, crash-report and push SDKs, clears the notification
 * and voice preferences on first launch, then turns push on or off from them. It also stores the
 * session id in preferences and tracks two activity lists. A push is skipped while a live
 * LoginActivity, or any UploadPictureActivity, is already in the list.
 */
package com.garbenix.weijumei.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import cn.smssdk.SMSSDK;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.UploadPictureActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class LoadApp extends Application {

    private static LoadApp instance;

    private List activityStack = new ArrayList();

    private List uploadActivityStack = new ArrayList();

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set first; getAppContext returns null, and getSessionId cannot work,
        // until onCreate has run.
        instance = this;
        appContext = getApplicationContext();
        //短信验证码SDK初始化
        SMSSDK.initSDK(this, AppConfig.SMS_APP_KEY, AppConfig.SMS_APP_SECRET);
        AppInitializer.getInstance().init(getApplicationContext());
        com.umeng.analytics.MobclickAgent.startWithConfigure(new com.umeng.analytics.MobclickAgent.UMAnalyticsConfig(appContext, AppConfig.SDK_APP_KEY, "weijumei"));
        // 异常上报初始化
        CrashReport.initCrashReport(getApplicationContext(), AppConfig.BUGLY_APP_ID, false);
        // init push事件处理
        PushManager.getInstance().initialize(getApplicationContext());
        SharedPreferences switchPrefs = LoadApp.this.getSharedPreferences("updateSwitcher", Context.MODE_PRIVATE);
        boolean isFirst = switchPrefs.getBoolean("First", true);
        // First defaults to true, so the block runs until First is written false: it wipes both
        // preference files, then records the flag.
        if (isFirst) {
            SharedPreferences preferences = LoadApp.this.getSharedPreferences("open_msg_notification", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();

            SharedPreferences voicePreferences = LoadApp.this.getSharedPreferences("open_voice", Context.MODE_PRIVATE);
            SharedPreferences.Editor voiceEdit = voicePreferences.edit();
            voiceEdit.clear();
            voiceEdit.commit();

            // The flag is written last, so if the process dies during the wipe, the wipe repeats
            // on the next start.
            SharedPreferences.Editor editor2 = switchPrefs.edit();
            editor2.putBoolean("First", false);
            editor2.commit();
        }
        //检查消息通知和声音提示是否为开启状态，任何一项为true即为开启
        SharedPreferences preferences1 = LoadApp.this.getSharedPreferences("open_msg_notification", Context.MODE_PRIVATE);
        SharedPreferences voicePreferences1 = LoadApp.this.getSharedPreferences("open_voice", Context.MODE_PRIVATE);
        // Missing keys default to true, so push is on after the first-launch wipe. Example:
        // msg=false with voice=true still enables push; only both false disables it.
        boolean openMsgNotification = preferences1.getBoolean("msg", true);
        boolean openVoice = voicePreferences1.getBoolean("voice", true);
        if (openMsgNotification || openVoice) {
            //任何一项为true即为开启
            PushManager.getInstance().turnOnPush(appContext);
        } else {
            //不提醒和声音提示为取消状态，即关闭通知
            PushManager.getInstance().turnOffPush(appContext);
        }
    }

    /**
     * MultiDex分包配置
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so secondary dex files are loaded before
        // onCreate uses their classes.
        MultiDex.install(this);
    }

    /**
     * Before onCreate has run, this creates a separate LoadApp that is not attached to any
     * context.
     */
    public static synchronized LoadApp getInstance() {
        if (instance == null) {
            instance = new LoadApp();
        }
        return instance;
    }

    /**
     * 获取当前环境的Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static String getSessionId() {
        SharedPreferences preferences = appContext.getSharedPreferences("session", Context.MODE_PRIVATE);
        // Returns an empty string when no session id has been saved.
        String sessionId = preferences.getString("sessionId", "");
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SharedPreferences preferences = appContext.getSharedPreferences("session", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sessionId", sessionId);
        // commit writes synchronously, so the id is stored when this returns.
        editor.commit();
    }

    public void pushActivity(Activity activity) {
        // While a non-finishing LoginActivity is tracked, no activity of any type is added;
        // duplicates are not otherwise checked.
        if (!containsLoginActivity()) {
            activityStack.add(activity);
        }
    }

    public void finishAllActivities() {
        // Each tracked activity is finished, but the list itself is not cleared.
        for (Object activity : activityStack) {
            ((Activity) activity).finish();
        }
    }

    private boolean containsLoginActivity() {
        if (activityStack == null) {
            activityStack = new ArrayList();
            return false;
        } else {
            if (activityStack.size() > 0) {
                for (Object activity : activityStack) {
                    if (activity instanceof LoginActivity && !((Activity) activity).isFinishing()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void pushUploadActivity(Activity activity) {
        // Once any UploadPictureActivity is tracked, even a finished one, nothing more is added,
        // since nothing in this class removes entries.
        if (!containsUploadActivity()) {
            uploadActivityStack.add(activity);
        }
    }

    private boolean containsUploadActivity() {
        if (uploadActivityStack == null) {
            uploadActivityStack = new ArrayList();
            return false;
        } else {
            if (uploadActivityStack.size() > 0) {
                for (Object activity : uploadActivityStack) {
                    if (activity instanceof UploadPictureActivity) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
