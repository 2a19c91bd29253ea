/*
 * A WebChromeClient that only keeps a reference to its GameFragment and overrides nothing, so
 * every chrome event gets WebChromeClient's default behavior.
 */
package com.garbenix.weijumei.fragment;

import android.webkit.WebChromeClient;

class GameWebChromeClient extends WebChromeClient {
    
    final GameFragment context;
    
    GameWebChromeClient(GameFragment context) {
        this.context = context;
    }
}
