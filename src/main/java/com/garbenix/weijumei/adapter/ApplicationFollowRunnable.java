/*
 * Runs a deferred follow action for one application row; ApplicationTouchListener posts it after a
 * finger lift. With no session id it opens LoginActivity instead. Otherwise it asks the list
 * adapter to send a follow request for the entry at the captured position.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.model.AppEntry;

class ApplicationFollowRunnable implements Runnable {
    final ApplicationTouchListener owner;
    final int position;

    ApplicationFollowRunnable(ApplicationTouchListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(LoadApp.getSessionId())) {  //没有登录， 先登录再关注
            Intent intent = new Intent();
            intent.setClass(owner.owner.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The cast on the next line requires the adapter's context to be an Activity, or a
            // ClassCastException escapes run.
            owner.owner.context.startActivity(intent);
            ((Activity) owner.owner.context).overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
        } else {
            // The entry is read at run time by the position captured at touch time. The value 2
            // reaches the server as the request's "type" parameter through sendApplyRequest.
            owner.owner.sendApplyRequest(position, 2, ((AppEntry) owner.owner.items.get(position)).getId());
        }
    }
}
