/*
 * Collects a free-text amendment for one order and posts it to the server. The order id arrives as
 * the "id" intent extra, and the user id comes from the login record in shared preferences. The
 * submit listener checks the login and then the trimmed text before it calls sumbitModifyIdea. The
 * request runs on its own NoHttp queue, whose callbacks parse the reply into backMessageBean and
 * show its message, and onFinish stops that queue. The activity finishes right after the request
 * is queued, without waiting for the reply.
 */
package com.jalmedor.signature.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.BackMessageBean;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import org.json.JSONException;

public class ModifyIdeaActivity extends AppCompatActivity {
    private LinearLayout back;
    private EditText idea;
    private Button btnSure;
    private SharedPreferences sp;
    private String orderId;
    BackMessageBean backMessageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_idea);
        // Pan mode shifts the window so the focused input stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        back = (LinearLayout) findViewById(R.id.i_back);
        idea = (EditText) findViewById(R.id.i_idea);
        btnSure = (Button) findViewById(R.id.i_submit);

        sp = getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE);
        // This is null if the starting intent carried no "id" extra, and it is passed on unchanged
        // as order_id.
        orderId = getIntent().getStringExtra("id");

        btnSure.setOnClickListener(MyListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * The login check comes first, so a logged-out user sees the login toast even with text typed.
     * Text that is blank or only whitespace is rejected after the trim.
     */
    View.OnClickListener MyListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String ia = idea.getText().toString().trim();
            if(!TextUtils.isEmpty(sp.getString(SpUtils.USER_ID,""))){
                if (!TextUtils.isEmpty(ia)) {
                    sumbitModifyIdea(sp.getString(SpUtils.USER_ID,""), orderId, ia);
                    Log.e("xx",sp.getString(SpUtils.USER_ID,"")+orderId+ia);
                    // Finishing does not cancel the queued request, so its callbacks still run and
                    // show their toast after the screen closes.
                    ModifyIdeaActivity.this.finish();
                } else {
                    Toast.makeText(ModifyIdeaActivity.this, "请输入修改意见", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(ModifyIdeaActivity.this, "您还没有登录", Toast.LENGTH_SHORT).show();
            }

        }
    };

    //提交修改意见
    private void sumbitModifyIdea(String user_id, String order_id, String idea) {
        // The fields user_id, order_id and amendment are sent as a POST form, and the URL constant
        // comes from HttpUrl.
        final Request<String> ideaStr = NoHttp.createStringRequest(HttpUrl.SumbitIdea, RequestMethod.POST);
        ideaStr.add("user_id", user_id);
        ideaStr.add("order_id", order_id);
        ideaStr.add("amendment", idea);
        final RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, ideaStr, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                Gson gson=new Gson();
                // The reply body must be JSON that Gson can map onto BackMessageBean. The parsed
                // bean is stored in the activity field, which onFailed also reads.
                backMessageBean=gson.fromJson(response.get(),BackMessageBean.class);
                Display display = getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                Toast toast=Toast.makeText(ModifyIdeaActivity.this,backMessageBean.getMessage(),Toast.LENGTH_LONG);
                // The toast sits at the top, moved down by an eighth of the display height; on a
                // display 1920 pixels tall that offset is 240 pixels.
                toast.setGravity(Gravity.TOP, 0,height/8);
                toast.show();


            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // backMessageBean is only set by a successful response
                if (backMessageBean != null) {
                    Toast.makeText(ModifyIdeaActivity.this, backMessageBean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(int what) {
                // Each submit builds its own queue, so stopping it here ends that queue's dispatch
                // once its single request is done, whether it succeeded or failed.
                queue.stop();
            }
        });


    }



}
