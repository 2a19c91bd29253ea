/*
 * Shows the settings screen and sends each tapped row to its target screen: login, phone binding,
 * password change, update dialog, feedback, cache clearing, about page or logout. onCreate picks a
 * layout, binds the rows and reads the two notification switches from their preference files. It
 * also shows the installed version and starts the inherited version check. onResume re-reads the
 * login session and a shared cache-cleared flag, so the logout button and cache size are current
 * when the user returns from other screens. Screens that need an account open LoginActivity
 * instead when the session id is empty.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.CacheSizeHelper;
import com.garbenix.weijumei.customize.MySwitchView;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

// 设置
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Disabled in onClick before LogoutActivity opens and re-enabled in onResume, so repeated taps
     * cannot stack several logout screens.
     */
    private Button logoutButton;
    /**
     * Set when the screen is built, and refreshed in onResume only after the cache screen has
     * raised AppConfig.cacheCleared.
     */
    private TextView cacheSizeText;
    MySwitchView msgSwitch;
    MySwitchView voiceSwitch;
    SharedPreferences msgPrefs;
    SharedPreferences voicePrefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception aborts the rest of setup and is only printed, so views bound after the
        // failing line get no listener or text.
        try {
            // Devices whose lowercased name equals AppConfig.SPECIAL_DEVICE_NAME get the floating
            // layout; both layouts must hold every id looked up below.
            if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
                setContentView(R.layout.all_set_activity_for_floating);
            } else {
                setContentView(R.layout.all_set_activity);
            }

            RelativeLayout leftBack = (RelativeLayout) findViewById(R.id.set_left_back);
            RelativeLayout bindPhone = (RelativeLayout) findViewById(R.id.set_bind_phone);
            RelativeLayout revisePwd = (RelativeLayout) findViewById(R.id.set_revise_pwd);
            RelativeLayout softWare = (RelativeLayout) findViewById(R.id.set_software);
            RelativeLayout feedBack = (RelativeLayout) findViewById(R.id.set_feedback);
            RelativeLayout aboutUs = (RelativeLayout) findViewById(R.id.set_about_us);
            RelativeLayout clearCache = (RelativeLayout) findViewById(R.id.set_clear_cache);
            leftBack.setOnClickListener(this);
            bindPhone.setOnClickListener(this);
            revisePwd.setOnClickListener(this);
            softWare.setOnClickListener(this);
            feedBack.setOnClickListener(this);
            aboutUs.setOnClickListener(this);
            clearCache.setOnClickListener(this);
            logoutButton = (Button) findViewById(R.id.logout_btn_setaty);
            logoutButton.setOnClickListener(this);
            ImageView exReddot = (ImageView) findViewById(R.id.new_red_dot_set);
            TextView versionCode = (TextView) findViewById(R.id.version_code_set);
            cacheSizeText = (TextView) findViewById(R.id.cache_size_set);
            cacheSizeText.setText(CacheSizeHelper
                    .formatCacheSize(LoadApp.getAppContext()));
            TextView title = (TextView) findViewById(R.id.title_index_set);
            title.setText(res.getString(R.string.setting));
            msgSwitch = (MySwitchView) findViewById(R.id.push_msg_switch_view);
            voiceSwitch = (MySwitchView) findViewById(R.id.push_voice_switch_view);

            // Each switch starts in its saved state, or on when nothing has been saved yet; the
            // listeners get the activity so they can act on later toggles.
            msgPrefs = getSharedPreferences("open_msg_notification", MODE_PRIVATE);
            if (msgPrefs.getBoolean("msg", true)) {
                msgSwitch.setChecked(true);
            } else {
                msgSwitch.setChecked(false);
            }
            msgSwitch.setOnStateChangedListener(new PushSwitchListener(this));

            voicePrefs = getSharedPreferences("open_voice", MODE_PRIVATE);
            if (voicePrefs.getBoolean("voice", true)) {
                voiceSwitch.setChecked(true);
            } else {
                voiceSwitch.setChecked(false);
            }
            voiceSwitch.setOnStateChangedListener(new VoiceSwitchListener(this));

            versionCode.setVisibility(View.VISIBLE);
            // Prefixes the package version name with "v", so a versionName of "2.3.1" is shown as
            // "v2.3.1".
            String showVersionName = String.format("%s%s", "v", packageInfo.versionName);
            versionCode.setText(showVersionName);
            // The red-dot image is handed to the inherited version check, which sets the fields
            // that the set_software row reads later.
            getLatestVersion(exReddot, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            logoutButton.setEnabled(true);
            // A missing or empty session id means no one is logged in, so the logout button is
            // hidden rather than disabled.
            if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                logoutButton.setVisibility(View.GONE);
            } else {
                logoutButton.setVisibility(View.VISIBLE);
            }

            // Read-and-clear: the flag is reset before the size is recomputed, so one clear causes
            // exactly one refresh.
            if (AppConfig.cacheCleared) {
                AppConfig.cacheCleared = false;
                cacheSizeText.setText(CacheSizeHelper
                        .formatCacheSize(LoadApp.getAppContext()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_left_back:
                exitAnimation(R.anim.exit_from_left);
                break;
            case R.id.set_bind_phone:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    Intent loginIntent = new Intent(LoadApp.getAppContext(),
                            LoginActivity.class);
                    enterAnimation(loginIntent, R.anim.exit_to_left);
                } else {
                    Intent bindPhoneIntent = new Intent(
                            LoadApp.getAppContext(), BindPhoneActivity.class);
                    enterAnimation(bindPhoneIntent, R.anim.enter_from_right);
                }
                break;

            case R.id.set_revise_pwd:
                // Login type 1 always goes straight to password change. Any other stored type,
                // including the default 0, needs a bound phone first: an empty "bindPhone" opens
                // ThirdBindActivity without an animation, and otherwise ModifyPwdActivity opens.
                account = getSharedPreferences("account_info", MODE_PRIVATE);
                int type = account.getInt("type", 0);
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    Intent logiIntent = new Intent(LoadApp.getAppContext(),
                            LoginActivity.class);
                    enterAnimation(logiIntent, R.anim.exit_to_left);
                } else {
                    if (type == 1) {
                        Intent modpwdIntent = new Intent(
                                LoadApp.getAppContext(), ModifyPwdActivity.class);
                        enterAnimation(modpwdIntent, R.anim.enter_from_right);
                    } else {
                        String binOPhone = account.getString("bindPhone", "");
                        if (binOPhone.equals("")) {
                            Intent bindPhoneIntent = new Intent(LoadApp.getAppContext(), ThirdBindActivity.class);
                            startActivity(bindPhoneIntent);
                        } else {
                            Intent modpwdIntent = new Intent(LoadApp.getAppContext(), ModifyPwdActivity.class);
                            enterAnimation(modpwdIntent, R.anim.enter_from_right);
                        }
                    }
                }
                break;

            case R.id.set_software:
                try {
                    // The extra keys here match the ones SoftwareUpdateActivity reads; both
                    // version names get the "v" prefix. When no newer version was found, only a
                    // toast is shown.
                    if (AppConfig.hasNewVersion) {
                        Intent softUpdateIntent = new Intent();
                        softUpdateIntent.putExtra("currentVersionName", "v" + packageInfo.versionName);
                        softUpdateIntent.putExtra("latestVersionName", "v" + versionName);
                        softUpdateIntent.putExtra("content", content);
                        softUpdateIntent.putExtra("filename", updateFileName);
                        softUpdateIntent.putExtra("download_url", url);
                        softUpdateIntent.putExtra("version_size", versionSize);
                        softUpdateIntent.setClass(LoadApp.getAppContext(),
                                SoftwareUpdateActivity.class);
                        startActivity(softUpdateIntent);
                    } else {
                        String noNewVersion = res
                                .getString(R.string.curr_is_lt_version);
                        AppUtils.showCustomToast(LoadApp.getAppContext(), noNewVersion, res);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;

            case R.id.set_feedback:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    Intent loginIntent = new Intent(LoadApp.getAppContext(),
                            LoginActivity.class);
                    enterAnimation(loginIntent, R.anim.exit_to_left);

                } else {
                    Intent feedbackIntent = new Intent(
                            LoadApp.getAppContext(),
                            FeedBackActivity.class);
                    enterAnimation(feedbackIntent, R.anim.enter_from_right);
                }
                break;

            // 清空缓存
            case R.id.set_clear_cache:
                Intent cacheIntent = new Intent(LoadApp.getAppContext(), ClearCacheActivity.class);
                enterAnimation(cacheIntent, R.anim.exit_to_left);
                break;

            case R.id.set_about_us:
                Intent aboutIntent = new Intent(LoadApp.getAppContext(),
                        AboutUsActivity.class);
                enterAnimation(aboutIntent, R.anim.enter_from_right);
                break;
            case R.id.logout_btn_setaty:
                // Disabled first so a second tap cannot open another logout screen before this one
                // appears; onResume enables it again.
                logoutButton.setEnabled(false);
                Intent outLoginIntent = new Intent(LoadApp.getAppContext(),
                        LogoutActivity.class);
                enterAnimation(outLoginIntent, R.anim.exit_to_left);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press on key-down plays the left exit animation and is consumed, so the default
        // back handling never runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            exitAnimation(R.anim.exit_from_left);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
