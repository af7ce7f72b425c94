/*
 * Creates a fresh AsyncHttpClient on every call, so session headers never carry over to a client
 * requested without a session.
 */
package com.renvavo.easymoney.earntospin.services;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.renvavo.easymoney.earntospin.MyApplication;

/**
 * Builds the HTTP client for one request. With a session it carries the headers by which the
 * server knows the user: "token" (the login token) and "device_id" (first of MyApplication.values).
 */
public class HttpClientProvider {
    public static AsyncHttpClient getClient(Context context, boolean withSession) {
        AsyncHttpClient client = new AsyncHttpClient();
        if (withSession) {
            String[] values = MyApplication.values;
            client.addHeader("token", PreferenceStore.getLoginToken(context));
            // Sends an empty device_id when MyApplication.values is null, is empty, or starts with
            // null.
            client.addHeader("device_id", values != null && values.length > 0 && values[0] != null ? values[0] : "");
        }
        return client;
    }
}
