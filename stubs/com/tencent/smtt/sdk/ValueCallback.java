// Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk): a value handed back to the page (e.g. chosen files).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
