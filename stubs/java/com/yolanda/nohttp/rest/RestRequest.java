/* Stand-in for NoHttp's RestRequest (see NoHttp.java): the base that typed requests extend. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }
}
