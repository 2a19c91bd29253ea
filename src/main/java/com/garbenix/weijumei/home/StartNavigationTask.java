/*
 * Picks the first screen after startup: WelcomeActivity on first launch, otherwise either a login
 * through dispatchLogin or FrameMainActivity, depending on the login type stored in
 * "account_info".
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

class StartNavigationTask implements Runnable {
    final StartupStateHolder owner;

    StartNavigationTask(StartupStateHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.firstLaunch) {
            Intent intent = new Intent(LoadApp.getAppContext(),
                    WelcomeActivity.class);
            owner.activity.startActivity(intent);
            owner.activity.overridePendingTransition(R.anim.page_in,
                    R.anim.page_out);
            owner.activity.finish();
        } else {
            // Username and password default to empty strings and type to 0 when nothing has been
            // stored.
            owner.activity.account = owner.activity.getSharedPreferences(
                    "account_info", Context.MODE_PRIVATE);
            owner.activity.username = owner.activity.account.getString("username",
                    "");
            owner.activity.password = owner.activity.account.getString("password",
                    "");
            owner.activity.loginType = owner.activity.account.getInt("type", 0);
            // Example: after RegisterLoginHandler saved type 1 this calls dispatchLogin and the
            // activity is not finished here; with type 0 the main screen opens at once.
            if (owner.activity.loginType != 0) {
                owner.activity.dispatchLogin();
            } else {
                Intent intent = new Intent(LoadApp.getAppContext(),
                        FrameMainActivity.class);
                owner.activity.enterAnimation(intent, R.anim.page_in);
                owner.activity.finish();
            }
        }
    }
}
