/*
 * Splash screen that counts down, then opens MainActivity. Each changeTime call starts a thread
 * that decrements timne, sleeps a second and posts message 0 to the handler, which either shows
 * the count and schedules the next tick or, once timne is below zero, launches MainActivity and
 * finishes. Starting from 3, the screen shows 2, 1 and 0, and the fourth tick opens the main page
 * about four seconds in.
 */
package com.jalmedor.signature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.utils.SpUtils;

public class FlashAvtivity extends AppCompatActivity {

private TextView tv_time;
    /**
     * Written only by the timer threads and read only by the handler, one tick at a time.
     */
    private int timne=3;
    private int first_into ;
    Intent intent;
    //    进入首页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //已离开启动页（按了返回）就不再计时和进入首页
                    if (isFinishing()) {
                        break;
                    }
                    if (timne < 0) {
                        intent = new Intent(FlashAvtivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        tv_time.setText(timne + "秒后进入");
                        changeTime();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_avtivity);
        getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE);
        tv_time = (TextView) findViewById(R.id.tv_time);
        changeTime();
    }
//   计时
    private void changeTime() {
        new Thread()
        {
            @Override
            public void run() {
                try {
                    timne--;
                    sleep(1000);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
