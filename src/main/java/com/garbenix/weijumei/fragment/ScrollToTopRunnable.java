/*
 * When run, scrolls the ApplicationFragment's scrollRefresh view to its origin (0, 0).
 * ApplicationDataHandler posts it after a successful reload, and it reaches the fragment through
 * that handler's context field.
 */
package com.garbenix.weijumei.fragment;

class ScrollToTopRunnable implements Runnable {
    
    final ApplicationDataHandler handler;
    
    ScrollToTopRunnable(ApplicationDataHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        handler.context.scrollRefresh.scrollTo(0, 0);
    }
}
