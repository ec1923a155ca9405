package com.jalmedor.signature.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.CodeResult;
import com.jalmedor.signature.utils.HttpUrl;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

/**
 * 版本更新：显示当前版本并向服务器检查
 */
public class VersionUpActivity extends AppCompatActivity {
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_up);
        message = (TextView) findViewById(R.id.version_message);
        findViewById(R.id.version_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.version_name)).setText("当前版本：" + version);
        checkVersion(version);
    }

    private void checkVersion(String version) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.versionUpdate, RequestMethod.POST);
        stringRequest.add("version", version);
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                CodeResult result = new Gson().fromJson(response.get(), CodeResult.class);
                message.setText(result.getMessage());
                Toast.makeText(VersionUpActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(VersionUpActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }
}
