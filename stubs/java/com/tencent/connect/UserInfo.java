/*
 * Sign-in stand-in for QQ Connect's UserInfo (see com.tencent.tauth.Tencent): the profile server is
 * QQ's, so the profile comes from the QQ app's sign-in answer.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.openId == null || token.accessToken == null || token.answer == null) {
            listener.onError(new UiError(100030, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("nickname", token.answer.optString("nickname"))
                    .put("gender", token.answer.optString("gender")));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
