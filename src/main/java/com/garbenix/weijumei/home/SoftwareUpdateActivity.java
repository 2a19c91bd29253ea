/*
 * Shows the available update in a dialog, using the extras that SetActivity puts on its launching
 * intent: version names, change notes, file name, download URL and size. One button just closes
 * the dialog. The other passes the file name and download URL to UpdateService and then closes.
 * The buttons get listeners only when the intent carries extras.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.UpdateService;

import java.util.Locale;

// 软件升级
public class SoftwareUpdateActivity extends BaseActivity implements
        View.OnClickListener {

    Context activityContext;
    /**
     * Read once in onCreate and used again in onClick for the file name and download URL given to
     * the service.
     */
    Bundle updateExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.all_software_update);
            activityContext = this;
            setupDialogWindow();

            TextView currentVersionName = (TextView) findViewById(R.id.current_version_name);
            TextView latestVersionName = (TextView) findViewById(R.id.latest_version_name);
            TextView versionSize = (TextView) findViewById(R.id.latest_version_size);
            TextView contentText = (TextView) findViewById(R.id.update_content_txt);
            TextView updateBtn = (TextView) findViewById(R.id.cancel_update_btn);
            Button cancelUpdate = (Button) findViewById(R.id.cance_update_btn);

            updateExtras = SoftwareUpdateActivity.this.getIntent().getExtras();
            if (updateExtras != null) {
                currentVersionName.setText(updateExtras
                        .getString("currentVersionName"));
                latestVersionName.setText(updateExtras
                        .getString("latestVersionName"));
                contentText.setText(updateExtras.getString("content"));

                String version_size_str = updateExtras
                        .getString("version_size");
                // An empty or missing size hides the label; otherwise the size is wrapped in
                // parentheses, so "12.5M" shows as "(12.5M)".
                if (TextUtils.isEmpty(version_size_str)) {
                    versionSize.setVisibility(View.GONE);
                } else {
                    versionSize.setVisibility(View.VISIBLE);
                    versionSize.setText(String.format(Locale.CHINESE, "%s%s%s",
                            "(", version_size_str, ")"));
                }

                // Listeners are attached only inside this branch, so without extras neither button
                // reacts and the dialog can't be closed by a touch outside.
                updateBtn.setOnClickListener(this);
                cancelUpdate.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Dialog窗口
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setupDialogWindow() {
        try {
            setFinishOnTouchOutside(false);
            Display dis = getWindowManager().getDefaultDisplay();
            Point point = getDisplaySize(dis);
            dis.getSize(point);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The dialog width is 80% of the display width, truncated: 1080px gives (int)(1080 *
            // 0.8) = 864.
            params.width = (int) (point.x * 0.8);
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
        } catch (NoSuchMethodError e) {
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
            // Clicking the view with id cancel_update_btn only closes the dialog; the view with id
            // cance_update_btn starts the download service.
            case R.id.cancel_update_btn:
                finish();
                break;
            case R.id.cance_update_btn:
                try {
                    Intent intent = new Intent();
                    // UpdateService reads the keys "App_Name" and "Down_Url", filled here from the
                    // "filename" and "download_url" extras. The service runs on after this
                    // activity finishes.
                    intent.putExtra("App_Name", updateExtras.getString("filename"));
                    intent.putExtra("Down_Url", updateExtras.getString("download_url"));
                    intent.setClass(activityContext, UpdateService.class);
                    startService(intent);
                    finish();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
