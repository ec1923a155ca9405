/* Stand-in for NoHttp's Request (see NoHttp.java): url, method, form fields and the body parser. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, float value) {
        add(key, String.valueOf(value));
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;
}
