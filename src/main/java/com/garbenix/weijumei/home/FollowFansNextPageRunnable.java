/*
 * Pre-increments the follow/fans activity's page counter and loads the new value, so a counter at
 * 0 requests page 1.
 */
package com.garbenix.weijumei.home;

class FollowFansNextPageRunnable implements Runnable {

	final FollowFansActivity followFansActivity;
	
	FollowFansNextPageRunnable(FollowFansActivity followFansActivity) {
		this.followFansActivity = followFansActivity;
	}

	@Override
	public void run() {
		followFansActivity.loadPage(++followFansActivity.page);
	}

}
