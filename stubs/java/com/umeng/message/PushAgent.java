/*
 * Push stand-in for Umeng's PushAgent (com.umeng.message): the real SDK needs Android-only native
 * libraries and Umeng's server. Registration hands out a device token of this install; aliases are
 * kept per type. Each call answers its callback on the main looper.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        store = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = store.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        final boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type);
        if (ok) {
            store.edit().putString("alias_" + type, alias).apply();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "alias " + alias + " added" : "alias or type is empty");
            }
        });
    }
}
