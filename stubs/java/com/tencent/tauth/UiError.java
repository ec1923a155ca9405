/* Sign-in stand-in for QQ Connect's UiError (see Tencent.java). */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
