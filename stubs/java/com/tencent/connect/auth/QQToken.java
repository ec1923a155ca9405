/* Sign-in stand-in for QQ Connect's QQToken (see com.tencent.tauth.Tencent): the signed-in account. */
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    public final String appId, openId, accessToken;
    public final JSONObject answer;

    public QQToken(String appId, String openId, String accessToken, JSONObject answer) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.answer = answer;
    }
}
