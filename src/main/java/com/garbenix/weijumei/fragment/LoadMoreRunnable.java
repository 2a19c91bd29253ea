/*
 * Asks an AppFragment for its next page by raising the page counter and passing the new value to
 * loadPage. AppDataHandler lowers the counter again when a non-zero-mode reply has status -16 or
 * -24 or cannot be parsed.
 */
package com.garbenix.weijumei.fragment;

class LoadMoreRunnable implements Runnable {
    
    final AppFragment context;
    
    LoadMoreRunnable(AppFragment context) {
        this.context = context;
    }
    
    @Override
    public void run() {
        context.loadPage(++context.page);
    }
}
