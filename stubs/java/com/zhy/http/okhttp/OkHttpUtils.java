/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: only the members the app
 * calls, handing on to okhttp3. Callbacks arrive on the main looper.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder(CLIENT);
    }
}
