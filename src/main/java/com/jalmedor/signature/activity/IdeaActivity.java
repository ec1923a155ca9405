/*
 * Screen for sending a typed message to the server as feedback. onCreate records the screen height
 * used to place toasts, makes the window resize for the soft keyboard, and opens the preferences
 * file that holds the logged-in user id. initView wires the back button, submit button and overlay
 * button to onClick. Submitting needs both a stored user id and non-blank text before upData posts
 * them. A successful reply's message is shown as a toast and the screen closes.
 */
package com.jalmedor.signature.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class IdeaActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back; //返回
    private Button btnSubmit; //提交
    private EditText idea_idea; //用户留言
    private SharedPreferences sp;
    Display display;
    /**
     * Screen height in pixels, read once in onCreate; every toast here sits height / 8 below the
     * top, e.g. 1920 gives 240.
     */
    int height;
    /**
     * Parsed reply of the last successful post; onFailed reads it to choose between the server's
     * message and a generic network error.
     */
    BackMessageBean backMessageBean;
    private RelativeLayout rela_gone;//底部控件包裹的布局
    private ImageButton fock;//点击EditText获得焦点后的遮罩
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea);
        display = getWindowManager().getDefaultDisplay();//获取屏幕高度
        height = display.getHeight();
        // Resize mode shrinks the layout when the keyboard opens, so the bottom controls stay
        // above it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sp = this.getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.idea_back);//返回按钮
        btnSubmit = (Button) findViewById(R.id.idea_submit);
        back = (LinearLayout) findViewById(R.id.idea_back);//返回按钮
        btnSubmit = (Button) findViewById(R.id.idea_submit);
        back = (LinearLayout) findViewById(R.id.idea_back);//返回按钮
        btnSubmit = (Button) findViewById(R.id.idea_submit);
        idea_idea = (EditText) findViewById(R.id.idea_idea);
        rela_gone= (RelativeLayout) findViewById(R.id.relative_gone);
        fock= (ImageButton) findViewById(R.id.idea_fock);
        fock.setOnClickListener(this);
        back.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idea_back: // 返回按钮
                this.finish();
                break;
            case R.id.idea_submit: // 提交按钮
                // Trimming makes a whitespace-only message count as empty.
                String stridea = idea_idea.getText().toString().trim();
                // The login check runs first, so with no stored user id (the default is an empty
                // string) the login prompt appears even when text was typed.
                if (!TextUtils.isEmpty(sp.getString(SpUtils.USER_ID, ""))) {
                    if (!TextUtils.isEmpty(stridea)) {
                        upData(stridea);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "请输入您的留言....", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, height / 8);  //位置
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, height / 8);  //位置
                    toast.show();
                }
                break;
            case R.id.idea_fock://点击后遮罩层消失
                // Hiding the wrapper layout removes the overlay that covers the input until it is
                // tapped.
                idea_idea.setFocusable(true);
                rela_gone.setVisibility(View.GONE);
                break;
        }
    }
     /**
      * Posts user_id and message; a new request queue is created on each call and stopped when
      * its request finishes.
      */
     private void upData(String idea){

         RequestQueue  queue = NoHttp.newRequestQueue();

         // The user id is read again from preferences here rather than passed in; onClick has
         // already checked it is non-empty.
         Request<String> rquest = NoHttp.createStringRequest(HttpUrl.Idea_feedback, RequestMethod.POST);
         rquest.add("user_id",sp.getString(SpUtils.USER_ID,""));
         rquest.add("message",idea);
         // 1 is the request id handed back to each callback as what; these callbacks do not check
         // it.
         queue.add(1,rquest, new SimpleResponseListener<String>(){
             @Override
             public void onSucceed(int what, Response<String> response) {
                 Gson gson = new Gson();
                 backMessageBean = gson.fromJson(response.get(), BackMessageBean.class);
                 // The toast shows the server's own message text from the parsed reply.
                 Toast toast = Toast.makeText(getApplicationContext(), backMessageBean.getMessage(), Toast.LENGTH_LONG);
                 toast.setGravity(Gravity.TOP, 0, height / 8);  //位置
                 toast.show();
                 // The toast uses the application context, so it stays on screen after finish
                 // closes this activity.
                 idea_idea.setText("");
                 IdeaActivity.this.finish();
             }

             @Override
             public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                 // backMessageBean is only set by a successful response
                 if (backMessageBean != null) {
                     Toast toast = Toast.makeText(getApplicationContext(), backMessageBean.getMessage(), Toast.LENGTH_LONG);
                     toast.setGravity(Gravity.TOP, 0, height / 8);  //位置
                     toast.show();
                 } else {
                     Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
                 }
             }

             @Override
             public void onFinish(int what) {
                 // onFinish runs after either success or failure, so the queue created for this
                 // one request is always stopped.
                 queue.stop();
             }
         });
     }
}
