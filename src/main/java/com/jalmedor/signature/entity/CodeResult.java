package com.jalmedor.signature.entity;

/**
 * The plain answer of an action: a numeric code (200 = ok) and the server's message.
 */
public class CodeResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
