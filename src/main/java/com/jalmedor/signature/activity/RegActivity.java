/*
 * Registers an account from a phone number and password, then closes the screen. onCreate loads
 * the private preferences, wires the views, initializes NoHttp and fills the phone field from the
 * "phone" extra. The submit button runs setReg, which validates the input and calls upUserInfo.
 * That method posts the form to HttpUrl.RegInfo on the queue and parses the JSON reply into
 * InfoBean. On code 200 it stores the phone number under SpUtils.USER_NAMEs and finishes, and the
 * server message is shown in every case.
 */
package com.jalmedor.signature.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.InfoBean;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.StringUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

/** 注册界面
 *
 * 注册成功后返回界面
 */
public class RegActivity extends AppCompatActivity implements View.OnClickListener{
    private Button btnLogin;
    private EditText phone;
    private EditText password;
    private String phonenumber;
    private LinearLayout back;
    /**
     * Created when the field is initialized, before NoHttp.initialize runs in onCreate. Requests
     * are only added later, from clicks.
     */
    private RequestQueue queue = NoHttp.newRequestQueue();
    /**
     * Set by setReg and read again in the success callback, so the stored value is the trimmed
     * number from the moment of submitting.
     */
    private String phoneNum;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        sp = getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        initView();
        NoHttp.initialize(getApplication());
        phonenumber = getIntent().getStringExtra("phone");
        phone.setText(phonenumber);
    }

    private void initView() {
        btnLogin = (Button) findViewById(R.id.reg_loginsuccess);
        phone = (EditText) findViewById(R.id.reg_phone);
        password = (EditText) findViewById(R.id.reg_password);
        back = (LinearLayout) findViewById(R.id.reg_back1);
        btnLogin.setOnClickListener(this);
        back.setOnClickListener(this);
    }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reg_loginsuccess:
                    setReg();
                    break;
                case R.id.reg_back1:
                    finish();
                    break;
            }
        }

    private void setReg() {
        phoneNum = phone.getText().toString().trim();
        String pass = password.getText().toString().trim();
        if (StringUtils.isPhoneNumberValid(phoneNum)) {
            // Accepts trimmed lengths 6 through 31. For example, 6 characters pass, while 5 and 32
            // are rejected.
            if (pass.length() < 6 || pass.length() >= 32) {
                Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                // reg_type is always sent as the fixed value "1".
                upUserInfo("1",phoneNum,pass);
            }
        }else {
            Toast.makeText(this,"手机号格式不正确",Toast.LENGTH_SHORT).show();
        }

    }

    private void upUserInfo(String reg_type, String phone, String password) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.RegInfo, RequestMethod.POST);
        stringRequest.add("reg_type",reg_type);
        stringRequest.add("phe",phone);
        stringRequest.add("pwd",password);
        // Request id 1 comes back as what in every callback of this listener.
        queue.add(1, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("TAG", response.get());
                Gson gson = new Gson();
                InfoBean infoBean = gson.fromJson(response.get(), InfoBean.class);
                // Only code 200 counts as success. Any other code keeps the screen open with the
                // entered values, and the server message is still shown below.
                if (infoBean.getCode() == 200) {
                    finish();
                    // finish() only schedules the close, so this save still runs within the
                    // callback. commit() writes synchronously.
                    sp.edit().putString(SpUtils.USER_NAMEs,phoneNum).commit();
                }
                Toast.makeText(RegActivity.this,infoBean.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int
                    responseCode, long networkMillis) {
                // Every transport failure shows the same network message, and the fields keep what
                // was typed.
                Toast.makeText(RegActivity.this,"请检查您的网络状态",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }
}
