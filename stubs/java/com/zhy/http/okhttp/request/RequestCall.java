/* Stand-in for okhttputils' RequestCall (see OkHttpUtils.java): runs the call, answers on the main looper. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpClient client;
    private final Request request;

    public RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
