/*
 * Plays the pay activity's center_out exit animation; the JavaScript bridge posts it to the
 * activity's handler.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.R;

class PayExitRunnable implements Runnable {

    final PayJsBridge jsBridge;

    PayExitRunnable(PayJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        jsBridge.payActivity.exitAnimation(R.anim.center_out);
    }

}
