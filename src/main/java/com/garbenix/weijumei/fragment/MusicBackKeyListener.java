/*
 * Makes the back key step through the MusicFragment WebView's history. On a back key-down it goes
 * back one page and consumes the event when the WebView can go back. Otherwise, and for back
 * key-up and every other key, it returns false so the event goes on to default handling.
 */
package com.garbenix.weijumei.fragment;

import android.view.KeyEvent;
import android.view.View;

class MusicBackKeyListener implements View.OnKeyListener {
    
    final MusicFragment context;
    
    MusicBackKeyListener(MusicFragment context) {
        this.context = context;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {  
                case KeyEvent.KEYCODE_BACK:
                    if (context.webView.canGoBack()) {
                        context.webView.goBack();
                        consumed = true;
                    }
                    break;
            }
        }
        return consumed;
    }
}
