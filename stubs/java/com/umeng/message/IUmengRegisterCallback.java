/* Push stand-in for Umeng's IUmengRegisterCallback (see PushAgent.java). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
