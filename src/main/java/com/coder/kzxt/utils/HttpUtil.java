/*
 * Thin wrapper that routes POSTs through a single shared AsyncHttpClient.
 */
package com.coder.kzxt.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Returns at once; the handler receives the outcome asynchronously.
        client.post(url, params, handler);
    }
}
