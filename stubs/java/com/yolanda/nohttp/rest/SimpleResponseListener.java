/* Stand-in for NoHttp's SimpleResponseListener (see NoHttp.java): empty bodies to override. */
package com.yolanda.nohttp.rest;

import org.json.JSONException;

public class SimpleResponseListener<T> implements OnResponseListener<T> {
    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) throws JSONException {
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
    }

    @Override
    public void onFinish(int what) {
    }
}
