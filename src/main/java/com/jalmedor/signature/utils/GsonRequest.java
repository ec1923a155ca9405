/*
 * NoHttp request that decodes the response body to text and parses it with Gson into the type
 * captured by a TypeToken, such as a generic list. The one-argument constructor defaults to GET.
 */
package com.jalmedor.signature.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

public class GsonRequest<T> extends RestRequest<T> {
    private TypeToken<T> typeToken;
    public GsonRequest(String url,TypeToken<T> typeToken) {
        this(url, RequestMethod.GET,typeToken);
    }

    public GsonRequest(String url, RequestMethod requestMethod,TypeToken<T> typeToken) {
        super(url, requestMethod);
        this.typeToken=typeToken;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        String result = StringRequest.parseResponseString(responseHeaders, responseBody);
        Log.i("TAG", "result:" + result.toString());
        Gson gson=new Gson();
        // Gson throws when the text does not match the token's type.
        return gson.fromJson(result,typeToken.getType());
    }
}
