/*
 * Item-click listener for the news list that holds its owning fragment. onItemClick ignores every
 * click, so tapping a row has no effect.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;
import android.widget.AdapterView;

class NewsCommonItemClickListener implements AdapterView.OnItemClickListener {

    final NewsCommonFragment fragment;


    NewsCommonItemClickListener(NewsCommonFragment newsCommonFragment) {
        this.fragment = newsCommonFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
