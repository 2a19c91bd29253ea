/*
 * Starts a load-more on the music manager list once scrolling comes to rest with the last row
 * visible.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class MusicManagerScrollListener implements AbsListView.OnScrollListener {

    final MusicManagerActivity musicManagerActivity;

    MusicManagerScrollListener(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // With 20 rows the last visible position must be 19. isLoading blocks a second request
            // while one is still outstanding.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && !musicManagerActivity.isLoading) {
                musicManagerActivity.showLoadingFooter();
                musicManagerActivity.musicListView.setVerticalScrollBarEnabled(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
