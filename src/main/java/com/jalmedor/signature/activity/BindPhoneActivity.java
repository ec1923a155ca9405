/*
 * Lets a logged-in user attach a phone number to their account. Tapping done reads the trimmed
 * number, checks that shared preferences hold a user id, validates the format, then POSTs the id
 * and number to the modify-phone endpoint. A response code of 200 stores the number locally and
 * closes the screen. Without a stored user id the user is sent to the login screen and this
 * activity closes. Each request gets its own queue, which is stopped when that request finishes.
 */
package com.jalmedor.signature.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.CodeResult;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.StringUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back;
    private Button done;
    private EditText phone;
    private String phoneNum;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        sp = getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE);
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.bind_phone_back);
        done = (Button) findViewById(R.id.bind_done);
        phone = (EditText) findViewById(R.id.bind_phone);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_back:
                finish();
                break;
            case R.id.bind_done:
                // Trimmed so that leading or trailing spaces typed by the user do not fail the
                // format check.
                phoneNum = phone.getText().toString().trim();
                // The default "" makes a missing USER_ID count the same as an empty one, meaning
                // not logged in.
                if (!TextUtils.isEmpty(sp.getString(SpUtils.USER_ID, ""))) {
                    if (StringUtils.isPhoneNumberValid(phoneNum)) {
                        // The user id is read again from preferences rather than cached, so a
                        // login completed elsewhere is seen on the next tap.
                        bindPhoneNum(sp.getString(SpUtils.USER_ID, ""), phoneNum);
                    } else {
                        Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
                    intent.putExtra("phone", "phone");
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void bindPhoneNum(String user_id, String phoneNum) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.modify_phone, RequestMethod.POST);
        stringRequest.add("user_id", user_id);
        stringRequest.add("user_phone", phoneNum);
        // A fresh queue per call; onFinish stops it once this single request ends, whether it
        // succeeded or failed.
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                CodeResult codeResult = gson.fromJson(response.get(), CodeResult.class);
                // The server message is shown whatever the code, so a rejected binding still tells
                // the user why.
                Toast.makeText(BindPhoneActivity.this, codeResult.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("xys", codeResult.getMessage());
                //服务器绑定成功后才记下手机号并关闭
                if (codeResult.getCode() == 200) {
                    SharedPreferences sharedPreferences = getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE);
                    // commit writes synchronously, so the number is persisted before finish closes
                    // the screen.
                    sharedPreferences.edit().putString(SpUtils.PHONE_NUMBER, phoneNum).commit();
                    MyApplicion myApplicion = new MyApplicion();
                    myApplicion.setPhone(phoneNum);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Network-level failure; the activity stays open and nothing is stored, so the
                // user can tap done again.
                Toast.makeText(BindPhoneActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });

    }
}
