/*
 * Opens RecommendsDetailActivity for a tapped row of an ApplicationFragment list, starting it
 * through the fragment's startActivityAnim with the slide_left_in animation.
 */
package com.garbenix.weijumei.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.RecommendsDetailActivity;

class RecommendDetailClickListener implements AdapterView.OnItemClickListener {
    
    final ApplicationFragment context;
    
    RecommendDetailClickListener(ApplicationFragment context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent in = new Intent();
        // Only the row position is passed in the intent; none of the item's data is attached.
        in.putExtra("position", position);
        in.setClass(LoadApp.getAppContext(), RecommendsDetailActivity.class);
        context.startActivityAnim(in, R.anim.slide_left_in);
    }
}
