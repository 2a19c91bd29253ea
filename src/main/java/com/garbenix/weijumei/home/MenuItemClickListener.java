/*
 * Maps MainActivity's side-menu rows to screens by position. A non-empty session id counts as
 * logged in, and rows that need an account open LoginActivity instead. Rows 0 to 5 open their
 * screen through enterAnimation; any other position runs the version check.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

/**
 * 侧边菜单：设置、喜欢、收藏、评分、关于、退出登录、检查更新
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null or empty session id counts as logged out.
            boolean loggedIn = !TextUtils.isEmpty(LoadApp.getSessionId());
            Intent intent = new Intent();
            switch (position) {
            case 0:
                intent.setClass(LoadApp.getAppContext(), SetActivity.class);
                break;
            case 1:
            case 2:
                intent.setClass(LoadApp.getAppContext(), loggedIn ? FavoriteActivity.class : LoginActivity.class);
                // The position, 1 or 2, goes in "type" so one FavoriteActivity serves both rows;
                // LoginActivity gets it too when shown instead.
                intent.putExtra("type", position);
                break;
            case 3:
                // Replaces the whole intent with a market-scheme link to this app's store page.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                break;
            case 4:
                intent.setClass(LoadApp.getAppContext(), AboutUsActivity.class);
                break;
            case 5:
                intent.setClass(LoadApp.getAppContext(), loggedIn ? LogoutActivity.class : LoginActivity.class);
                break;
            // Any position past 5 checks for updates and returns before the animated start.
            default:
                activity.getLatestVersion(null, true);
                return;
            }
            activity.enterAnimation(intent, R.anim.enter_anim_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
