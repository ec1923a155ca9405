/* Stand-in for NoHttp's OnResponseListener (see NoHttp.java); every call comes on the main looper. */
package com.yolanda.nohttp.rest;

import org.json.JSONException;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response) throws JSONException;

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
