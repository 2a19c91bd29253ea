/*
 * Handles taps on the add button of CheckableMusicAdapter rows, finding the song through the
 * position in the button's tag. When AppConfig.fromEditor is set, it submits the song id through
 * the adapter. Otherwise it appends the id to the shared current URL, sets urlMode to 1 and
 * reloadPending, copies the URL to BaseActivity.caZanUrl, and closes the activity.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.util.AppConfig;

class MusicButtonClickListener implements View.OnClickListener{

    final CheckableMusicAdapter adapter;

    MusicButtonClickListener(CheckableMusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position set in CheckableMusicAdapter.getView.
        int position = (int) v.getTag();

        if (AppConfig.fromEditor) {
            adapter.submitMusic(((MusicItem) adapter.items.get(position)).getId());
        } else {
            System.out.println("Constant.CURRENT_URL old~~~~~~~~~~~~~" + AppConfig.currentUrl);
            // Example: a current URL of "a?x=1" with song id 42 becomes "a?x=1&usermusic=42".
            AppConfig.currentUrl = AppConfig.currentUrl + "&usermusic=" + ((MusicItem) adapter.items.get(position)).getId();
            AppConfig.urlMode = 1;
            AppConfig.reloadPending = true;
            System.out.println("Constant.CURRENT_URL new~~~~~~~~~~~~~" + AppConfig.currentUrl);
            BaseActivity.caZanUrl = AppConfig.currentUrl;
            ((Activity) adapter.context).finish();
            ((Activity) adapter.context).overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out);
        }
    }
}
