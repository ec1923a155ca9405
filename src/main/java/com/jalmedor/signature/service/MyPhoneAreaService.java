/*
 * Bound service that starts repeated location updates when created and keeps the latest place text
 * for clients to read. LocationCity configures the location client and registers the listener. For
 * a GPS result the listener builds city, district and street, and for a network result the city
 * alone. When that text is non-empty and a handler has been set, it stores the text and sends the
 * handler an empty message with what 0. A client sets the handler through the static setter,
 * binds, and reads the text through MyBinder when the message arrives. onDestroy drops queued
 * messages and stops and releases the client.
 */
package com.jalmedor.signature.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 获取城市服务
 */

public class MyPhoneAreaService extends Service {

    private AMapLocationClient client;
    private AMapLocationClientOption option;
    /**
     * Static, so it is shared by every instance. setHandler writes it, and the listener and
     * onDestroy read it.
     */
    private static Handler handler;
    /**
     * Stays empty until a result with non-empty text arrives while a handler is set.
     */
    private String LoCity = "";

    //设置绑定
    public MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public String getLocation() {
            return LoCity;
        }
    }

    /**
     * Until this is called, results are neither stored nor signalled.
     */
    public static void setHandler(Handler handler2) {
        handler = handler2;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //开启定位
        LocationCity();

    }

    //定位城市
    private void LocationCity() {
        client = new AMapLocationClient(this);
        option = new AMapLocationClientOption();
        /*
		 * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		 */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /*
		 * 设置是否优先返回GPS定位结果
		 */
        option.setGpsFirst(true);
        // 设置联网超时时间
        option.setHttpTimeOut(2000);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        //设置定位间隔
        option.setInterval(1000);
        client.setLocationOption(option);
        // The listener field is initialised when the service object is constructed, so it is
        // already non-null when onCreate reaches this line.
        client.setLocationListener(listener);
        // 启动定位
        client.startLocation();
    }

    // 设置定位回调监听
    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null == loc) {
                Toast.makeText(MyPhoneAreaService.this, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                StringBuffer sb = new StringBuffer(256);
                if (loc.getLocationType() == 1) {//GPS定位结果
                    sb.append(loc.getCity());
                    sb.append(loc.getDistrict());
                    sb.append(loc.getStreet());
                } else if (loc.getLocationType() == 5) {//网络定位结果
                    sb.append(loc.getCity());
                }
                // Results of any other type append nothing and are dropped here. Without a
                // handler, LoCity also keeps its previous value.
                if (!TextUtils.isEmpty(sb.toString())) {
                    if (handler != null) {
                        LoCity = sb.toString();
                        // Only the code 0 is sent, so the receiver must fetch the text through
                        // getLocation.
                        handler.sendEmptyMessage(0);
                    }
                }

            }
        }
    };


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes code-0 messages still queued, so none is delivered after the service is
            // gone.
            handler.removeMessages(0);
        }
        // client is null only if LocationCity never ran.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        super.onDestroy();
    }
}
