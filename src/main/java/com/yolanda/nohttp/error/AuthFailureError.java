/*
 * Checked exception type with no state of its own; its four constructors pass an optional message
 * and cause straight to Exception.
 */
package com.yolanda.nohttp.error;

public class AuthFailureError extends Exception {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
