/*
 * Stand-in for NoHttp's RequestQueue (see NoHttp.java): runs each request off the main thread with
 * HttpURLConnection (GET with a query string, POST as a form) and calls its listener on the main looper.
 * cancelAll() drops the answers not yet delivered; after stop() the queue runs no more requests.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int cancels;
    private volatile boolean stopped;

    public void cancelAll() {
        cancels++;
    }

    public void stop() {
        stopped = true;
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) {
            return;
        }
        final int cancelsAtAdd = cancels;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                Runnable result;
                int code = 0;
                try {
                    HttpURLConnection conn = open(request);
                    code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    final Response<T> response = new Response<>(
                            request.parseResponse(new Headers(conn.getContentType()), body.toByteArray()), code);
                    conn.disconnect();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onSucceed(what, response);
                            } catch (JSONException e) {
                                Log.e("NoHttp", "onSucceed", e);
                            }
                        }
                    };
                } catch (Throwable t) {
                    final Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                    final int failedCode = code;
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(what, request.url, null, e, failedCode, System.currentTimeMillis() - start);
                        }
                    };
                }
                final Runnable deliver = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancels != cancelsAtAdd) {
                            return;
                        }
                        deliver.run();
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static HttpURLConnection open(Request<?> request) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        boolean get = request.method == RequestMethod.GET;
        String url = get && form.length() > 0 ? request.url + (request.url.contains("?") ? "&" : "?") + form : request.url;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(request.method.name());
        if (!get) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        return conn;
    }
}
