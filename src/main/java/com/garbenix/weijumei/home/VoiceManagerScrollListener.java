/*
 * Starts loading the next voice page when scrolling stops with the last row visible and no load in
 * progress; onScroll does nothing.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class VoiceManagerScrollListener implements AbsListView.OnScrollListener {

  final VoiceManagerActivity activity;

  VoiceManagerScrollListener(VoiceManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // 滚动到底部时加载下一页
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        && view.getLastVisiblePosition() == view.getCount() - 1
        && !activity.isLoadingMore) {
      activity.startLoadMore();
      activity.voiceListView.setVerticalScrollBarEnabled(true);
    }
  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

}
