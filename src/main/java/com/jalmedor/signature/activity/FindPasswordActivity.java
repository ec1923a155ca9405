package com.jalmedor.signature.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.CodeResult;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.StringUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

/**
 * 找回密码：手机号和新密码
 */
public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        phone = (EditText) findViewById(R.id.find_phone);
        password = (EditText) findViewById(R.id.find_password);
        findViewById(R.id.find_back).setOnClickListener(this);
        findViewById(R.id.find_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_back:
                finish();
                break;
            case R.id.find_sure:
                String phoneNum = phone.getText().toString().trim();
                String pass = password.getText().toString().trim();
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else if (pass.length() < 6 || pass.length() >= 32) {
                    Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    findPassword(phoneNum, pass);
                }
                break;
        }
    }

    private void findPassword(String phoneNum, String pass) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.find_Password, RequestMethod.POST);
        stringRequest.add("phe", phoneNum);
        stringRequest.add("pwd", pass);
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                CodeResult result = new Gson().fromJson(response.get(), CodeResult.class);
                Toast.makeText(FindPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                if (result.getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(FindPasswordActivity.this, "请检查您的网络状态", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }
}
