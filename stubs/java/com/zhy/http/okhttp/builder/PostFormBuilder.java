/* Stand-in for okhttputils' PostFormBuilder (see OkHttpUtils.java): a form post being built. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class PostFormBuilder {
    private final OkHttpClient client;
    private final FormBody.Builder form = new FormBody.Builder();
    private String url;

    public PostFormBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        form.add(key, val == null ? "" : val);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(client, new okhttp3.Request.Builder().url(url).post(form.build()).build());
    }
}
