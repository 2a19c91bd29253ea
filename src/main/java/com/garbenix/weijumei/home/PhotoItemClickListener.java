/*
 * Handles taps on AppsPublishActivity's photo grid. Only the cell just after the picked items,
 * whose index equals AppUtils.cachedSongs.size(), opens PhotoPickActivity; taps on picked items do
 * nothing.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final AppsPublishActivity activity;

    PhotoItemClickListener(AppsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点“添加”格子：选图片，选好的路径放进 AppUtils.cachedSongs
        if (position == AppUtils.cachedSongs.size()) {
            Intent intent = new Intent(LoadApp.getAppContext(), PhotoPickActivity.class);
            intent.putExtra("type", -2);
            activity.enterAnimation(intent, R.anim.push_bottom_in);
        }
    }
}
