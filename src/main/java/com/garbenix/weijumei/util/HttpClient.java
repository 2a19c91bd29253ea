// The app's HTTP calls to its server: one shared android-async-http client.
package com.garbenix.weijumei.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpClient {

    /**
     * One client for the whole process, so every request shares its settings and its thread pool.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Returns at once; the result arrives later through handler, not as a return value.
        client.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }
}
