// Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk): web storage quota types.
package com.tencent.smtt.sdk;

public class WebStorage {
    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
