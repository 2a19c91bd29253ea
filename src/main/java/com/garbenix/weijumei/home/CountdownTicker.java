/*
 * Each run sends message 0 to BindPhoneActivity's handler, which BindPhoneHandler treats as one
 * countdown tick.
 */
package com.garbenix.weijumei.home;

class CountdownTicker implements Runnable {

	final BindPhoneActivity activity;

    CountdownTicker( BindPhoneActivity activity ) {
    	this.activity = activity;
    }

    @Override
    public void run() {
    	activity.handler.sendEmptyMessage(0);
    }
}
