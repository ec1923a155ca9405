/* Stand-in for NoHttp's response Headers (see NoHttp.java): the response's Content-Type. */
package com.yolanda.nohttp;

public class Headers {
    private final String contentType;

    public Headers(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
