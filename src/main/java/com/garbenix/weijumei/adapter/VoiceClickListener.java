/*
 * Handles taps on a voice row's action view. When opened from the editor, it asks the adapter to
 * submit the voice. Otherwise it appends the voice id to the shared current URL, flags a reload
 * and closes the screen.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;

class VoiceClickListener implements View.OnClickListener {
    final VoiceListAdapter adapter;

    VoiceClickListener(VoiceListAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        try {

            // The position tag is set by VoiceListAdapter.getView.
            final int position = (Integer) v.getTag();

            if (AppConfig.fromEditor) {

                long voiceid = ((VoiceItem) adapter.items.get(position)).getId();

                adapter.submitVoiceRequest(voiceid);

            } else {

                System.out.println("Constant.CURRENT_URL old~~~~~~~~~~~~~" + AppConfig.currentUrl);

                // A trailing & is reused: for id 7, p?a=1& becomes p?a=1&voiceid=7, and p?a=1 also
                // becomes p?a=1&voiceid=7.
                if (AppConfig.currentUrl.endsWith("&")){

                    AppConfig.currentUrl += "voiceid=" + ((VoiceItem) adapter.items.get(position)).getId();
                }
                else{

                    AppConfig.currentUrl += "&voiceid=" + ((VoiceItem) adapter.items.get(position)).getId();
                }


                // Apart from finishing the screen, these shared static values are this branch's
                // only output.
                AppConfig.urlMode = 1;
                AppConfig.reloadPending = true;

                System.out.println("Constant.CURRENT_URL new~~~~~~~~~~~~~" + AppConfig.currentUrl);

                BaseActivity.caZanUrl = AppConfig.currentUrl;

                ((Activity) adapter.context).finish();

                ((Activity) adapter.context).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
