/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp), which no registry serves: only the members
 * the app calls. Requests are real HTTP on HttpURLConnection; callbacks arrive on the main looper.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    public static void initialize(Context context) {
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
