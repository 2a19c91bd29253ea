/*
 * Opens ImagePagerActivity when a photo is tapped. Each listener is built with its adapter and a
 * fixed position, and it sends that position together with the adapter's whole path list.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final SelectableImageAdapter owner;
    /**
     * Captured when SelectableImageAdapter.bindItem runs, so it is the row index at bind time.
     */
    final int position;

    ImageClickListener(SelectableImageAdapter owner, int position){

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        try{

            Intent intent = new Intent();
            intent.setClass(owner.context2, ImagePagerActivity.class);
            intent.putExtra("position", position);
            // items2 is cast to ArrayList<String>; a list of another concrete type makes the cast
            // fail, and the click is only logged.
            intent.putStringArrayListExtra("data", (ArrayList<String>) owner.items2);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context2.startActivity(intent);
            ((Activity)owner.context2).overridePendingTransition(R.anim.pager_transition, R.anim.pager_transition);
        }

        catch (Exception e) {e.printStackTrace();}
    }
}
