/*
 * Shows the logged-in user's messages fetched from the server. onCreate reads the stored user id
 * and posts it. On a 200 reply the returned list is placed in a MessageAdapter on the ListView.
 * The loading indicator is hidden on both success and failure. The back button opens MainActivity
 * with an "unread" extra of "1" and then closes this screen.
 */
package com.jalmedor.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.adapter.MessageAdapter;
import com.jalmedor.signature.entity.Message;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MessageActivity extends AppCompatActivity {

    private ListView listView;
    private LinearLayout back; //返回
    private SharedPreferences sp;
    private Message message;
    /**
     * Starts empty and is replaced by the server's list only on a 200 reply.
     */
    private List<Message.InfoBean>  bean=new ArrayList<>();
    private MessageAdapter adapter;
    private AVLoadingIndicatorView loadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        sp = this.getSharedPreferences(SpUtils.SP_MODE,Context.MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.message_listView);
        back = (LinearLayout) findViewById(R.id.message_back);
        loadingIndicatorView= (AVLoadingIndicatorView) findViewById(R.id.loading);//动画
        // With no stored user the id is an empty string, and the request is still sent.
        setListView(sp.getString(SpUtils.USER_ID, ""));
        back.setOnClickListener(new View.OnClickListener() {
            //消息返回按钮
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MessageActivity.this,MainActivity.class);
                // The extra is passed to MainActivity as the string "1".
                intent.putExtra("unread","1");
                startActivity(intent);
                MessageActivity.this.finish();
            }
        });
    }

    private void setListView(String user_id){
        Request<String> stringRequest= NoHttp.createStringRequest(HttpUrl.Message, RequestMethod.POST);
        stringRequest.add("user_id",user_id);

        RequestQueue queue = NoHttp.newRequestQueue();
        // 0 is the request id returned to the callbacks as what; these callbacks do not check it.
        queue.add(0,stringRequest, new SimpleResponseListener<String>(){
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                loadingIndicatorView.setVisibility(View.GONE);
                Gson gson = new Gson();
                message = gson.fromJson(response.get(), Message.class);
                // Any other code leaves the list empty and shows no message.
                if(message.getCode()==200){
                    bean = message.getInfo();
                    // A new adapter is built from the reply's list each time a reply arrives.
                    adapter = new MessageAdapter(bean,getApplicationContext());
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                loadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(MessageActivity.this,"网络连接失败，请检查网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Stops the queue created for this single request after either outcome.
                queue.stop();
            }
        });

    }

}
