/* Sign-in stand-in for QQ Connect's IUiListener (see Tencent.java). */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
