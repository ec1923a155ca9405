/*
 * Shows one signature preview. Each time the fragment resumes it posts type 3 to the ExpertSign
 * endpoint and parses the JSON reply with Gson into SignaListBean. On code 200 it loads the first
 * item's small picture into iv_pic and reveals the main layout. Views are looked up once in
 * initView from onCreateView, so the response handler relies on them already being bound; a
 * separate button opens CustomizeActivity.
 */
package com.jalmedor.signature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.activity.CustomizeActivity;
import com.jalmedor.signature.entity.SignaListBean;
import com.jalmedor.signature.utils.HttpUrl;
import com.wang.avi.AVLoadingIndicatorView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.List;

public class CustomizeSignature extends Fragment implements View.OnClickListener {

    private View view;
    private RelativeLayout layout;
    private AVLoadingIndicatorView ball;
    private ImageButton customize, imgbtn_customize;
    private int width;
    private ImageView iv_pic;
    private RelativeLayout ll_cust;
    /**
     * Created with the fragment itself, before onCreateView, and shared by every request this
     * fragment sends.
     */
    private RequestQueue queue = NoHttp.newRequestQueue();
    /**
     * Starts empty and is replaced wholesale by the server list on each successful reply.
     */
    private List<SignaListBean.InfoBean> info=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        view = inflater.inflate(R.layout.fragment_customize, null);
        initView();
        return view;

    }

    private void initView() {
        layout = (RelativeLayout)view.findViewById(R.id.main_rly);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        ll_cust = (RelativeLayout) view.findViewById(R.id.ll_cust);
        imgbtn_customize = (ImageButton) view.findViewById(R.id.imgbtn_customize);
        ball = (AVLoadingIndicatorView) view.findViewById(R.id.custom_ball);

//获取屏幕宽度
        WindowManager wm = getActivity().getWindowManager();
        width = wm.getDefaultDisplay().getWidth();

        // Its own anonymous listener handles this click, so the fragment's onClick below is not
        // involved.
        imgbtn_customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CustomizeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, not just the first, so returning from CustomizeActivity fetches
        // again.
        netWorking(3);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    //判断参数，选择请求的网站数据
    private void netWorking(int type) {
        // Each call adds to the one queue that onDestroy cancels and stops.
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.ExpertSign, RequestMethod.POST);
        // Sent as the POST field type; ExpertSignature and FeaturePages call the same URL with 2
        // and 4.
        stringRequest.add("type", type);
        queue.add(1, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The loading ball is hidden on any successful HTTP reply, before the code check,
                // so it also disappears when the server reports an error.
                ball.setVisibility(View.GONE);
                String s = response.get();
                Log.i("wch", s + "www");
                Gson gson = new Gson();
                SignaListBean signaListBean = gson.fromJson(s, SignaListBean.class);
                if (signaListBean.getCode() == 200) {
                    info = signaListBean.getInfo();
                    // Only the first entry's smallpic is used, appended to HttpUrl.picurl to form
                    // the image address.
                    String smallpic = info.get(0).getSmallpic();
                    Glide.with(getActivity()).load(HttpUrl.picurl + smallpic).into(iv_pic);
                    // The main layout is made visible only after a code-200 reply; other codes and
                    // network failures leave it untouched.
                    layout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), signaListBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // The toast text reads: network connection failed, please check the network.
                Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }
}
