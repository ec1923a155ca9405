/* Stand-in for NoHttp's StringRequest (see NoHttp.java): the body as text in the response's charset. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringRequest extends RestRequest<String> {
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        String type = responseHeaders == null ? null : responseHeaders.getContentType();
        Matcher m = CHARSET.matcher(type == null ? "" : type);
        return new String(responseBody, m.find() ? Charset.forName(m.group(1)) : Charset.forName("UTF-8"));
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return parseResponseString(responseHeaders, responseBody);
    }
}
