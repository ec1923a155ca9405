/*
 * Sign-in stand-in for QQ Connect's Tencent (com.tencent.tauth); the real SDK needs the QQ app and
 * QQ's servers. login starts the QQ app's sign-in for result (REQUEST_LOGIN); the QQ app answers with
 * a JSON string extra KEY_RESPONSE holding openid, access_token, expires_in, nickname and gender.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String KEY_RESPONSE = "key_response";
    private static JSONObject lastAnswer;
    private final String appId;
    private String openId, accessToken, expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("app_id", appId).putExtra("scope", scope),
                    Constants.REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
            return -1;
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        String answer = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || answer == null) {
            listener.onCancel();
            return true;
        }
        try {
            lastAnswer = new JSONObject(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad answer", answer));
            return true;
        }
        listener.onComplete(lastAnswer);
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken, lastAnswer);
    }
}
