/*
 * Sets up services for the whole process once at startup and keeps login data in static fields for
 * other screens to read. onCreate initializes NoHttp, creates and registers the WeChat API with
 * the app id, registers the push agent, and then loads the IsTrue flag from shared preferences,
 * with "one" as the default.
 */
package com.jalmedor.signature.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalmedor.signature.utils.SpUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.yolanda.nohttp.NoHttp;

public class MyApplicion extends Application {
    public static String user_id;
    public static String phone;
    public static PushAgent mPushAgent;
    public static IWXAPI iwxapi;  //微信 IWXAPI是第三方app和微信通信的openapi接口
    public static final String WXAppid = "YOUR_WX_APP_ID"; //微信开放平台注册应用的appId
    private  static String user_Name;
    public static String IsTrue;
    private SharedPreferences sp;
    @Override
    public void onCreate() {
        super.onCreate();
        sp=getSharedPreferences(SpUtils.SP_MODE,MODE_PRIVATE);
        // NoHttp must be initialized before any screen builds a request, so this happens in the
        // application's onCreate, which runs before any activity.
        NoHttp.initialize(this);
        //微信api实例化
        iwxapi = WXAPIFactory.createWXAPI(this, WXAppid, true);
        iwxapi.registerApp(WXAppid);
        //消息推送注册程序
        mPushAgent=PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("www",deviceToken+"");
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
        IsTrue=sp.getString(SpUtils.IsTrue,"one");
    }
    /**
     * 保存user_id并添加推送别名
     * @param user_id
     */
    public void setUser_id(String user_id) {
        // The field is static, so this write changes the value seen through every reference to
        // MyApplicion.user_id. The same id is then registered as the push alias.
        this.user_id = user_id;
        mPushAgent.addAlias(user_id, "12345646", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.d("xxx", "aaaaaaaaaaaaaaa" + message);
            }
        });

    }

    /**
     * 保存phone
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }



}
