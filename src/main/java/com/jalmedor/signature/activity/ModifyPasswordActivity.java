/*
 * Lets a logged-in user change their password by posting the current password and the new one,
 * entered twice, to the server. initView wires the back, confirm and close buttons to the single
 * onClick switch. Confirm reads the three fields in setUserInfo, which sends them only when a user
 * id is stored in shared preferences. The reply is parsed as CodeResult and its message is shown;
 * a network failure only hides the overlay layout, which the close button also hides.
 */
package com.jalmedor.signature.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.CodeResult;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText original_password,password,password1;
    private LinearLayout back;
    private Button sure;
    private RelativeLayout layout;
    private  ImageButton fork;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        sp=getSharedPreferences(SpUtils.SP_MODE,MODE_PRIVATE);
        initView();
    }

    private void initView() {
        fork=(ImageButton)findViewById(R.id.fork);
        layout=(RelativeLayout) findViewById(R.id.ralative_modify);
        sure=(Button)findViewById(R.id.modify_sure);
        back=(LinearLayout) findViewById(R.id.password_back);
        original_password=(EditText)findViewById(R.id.original_password);
        password=(EditText) findViewById(R.id.new_password);
        password1=(EditText) findViewById(R.id.new_password1);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        fork.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; in initView only these three ids are registered with this
        // listener.
        switch (v.getId()){
            case R.id.password_back:
                finish();
                break;
            case R.id.modify_sure:
                setUserInfo();
                break;
            case R.id.fork:
                // GONE removes the layout from measuring as well as from drawing, unlike
                // INVISIBLE.
                layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }



    private void setUserInfo() {
        // The code makes no check here for empty fields or for whether the two new entries match;
        // the values go to the server as read.
        String pass=original_password.getText().toString().trim();
        String pass1=password.getText().toString().trim();
        String pass2=password1.getText().toString();
        // With no stored user id, no request is sent and a login prompt toast appears instead.
        if(!TextUtils.isEmpty(sp.getString(SpUtils.USER_ID,""))){
            setModifyPassword(sp.getString(SpUtils.USER_ID,""),pass,pass1,pass2);
        }else {
            Toast.makeText(this,"请先登陆",Toast.LENGTH_SHORT).show();
        }

    }
    private void setModifyPassword(String user_id, String cpwd, String pwd, String pwd2) {
        // The keys cpwd, pwd and pwd2 carry the current password and the two new entries, in that
        // order.
        Request<String>stringRequest= NoHttp.createStringRequest(HttpUrl.modifyPassword,RequestMethod.POST);
        stringRequest.add("user_id",user_id);
        stringRequest.add("cpwd",cpwd);
        stringRequest.add("pwd",pwd);
        stringRequest.add("pwd2",pwd2);
        // A new queue is created on every submit, so repeated taps send separate requests; each
        // queue stops once its request finishes.
        RequestQueue queue=NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson=new Gson();
                // Gson maps the JSON reply onto CodeResult, and only its message is shown,
                // whatever code the reply carries.
                CodeResult code=gson.fromJson(response.get(),CodeResult.class);
                Toast.makeText(ModifyPasswordActivity.this,code.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // No message is shown on failure; the overlay is hidden, just as the close button
                // hides it.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }
}
