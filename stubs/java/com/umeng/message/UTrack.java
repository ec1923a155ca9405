/* Push stand-in for Umeng's UTrack (see PushAgent.java). */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
