// Stand-in for the Tencent X5 WebView (com.tencent.smtt.export.external.interfaces): chrome client types.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
    }
}
