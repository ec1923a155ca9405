package com.jalmedor.signature.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.adapter.FAQAdapter;
import com.jalmedor.signature.entity.FAQ;
import com.jalmedor.signature.utils.HttpUrl;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.List;

/**
 * 常见问题
 */
public class FAQActivity extends AppCompatActivity {
    private ListView listView;
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        listView = (ListView) findViewById(R.id.faq_listView);
        title = (TextView) findViewById(R.id.faq_bar_title);
        findViewById(R.id.faq_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setListView();
    }

    protected BaseAdapter createAdapter(List<FAQ.InfoBean> info) {
        return new FAQAdapter(info, this);
    }

    private void setListView() {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.FAQ, RequestMethod.POST);
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                FAQ faq = new Gson().fromJson(response.get(), FAQ.class);
                if (faq.getCode() == 200) {
                    listView.setAdapter(createAdapter(faq.getInfo()));
                } else {
                    Toast.makeText(FAQActivity.this, faq.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(FAQActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }
}
