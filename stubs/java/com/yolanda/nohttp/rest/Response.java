/* Stand-in for NoHttp's Response (see NoHttp.java): the parsed body and the HTTP status. */
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final T result;
    private final int responseCode;

    Response(T result, int responseCode) {
        this.result = result;
        this.responseCode = responseCode;
    }

    public T get() {
        return result;
    }

    public int responseCode() {
        return responseCode;
    }
}
