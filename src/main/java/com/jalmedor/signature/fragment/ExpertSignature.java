/*
 * Lists signatures in a grid. Each resume posts type 2 to the ExpertSign endpoint, parses the
 * reply into SignaListBean with Gson and, on code 200, sorts the items by numeric font_id before
 * handing them to a new ExpertAdapter. The sorted list is also stored in info, which the
 * item-click handler indexes, so a tapped grid position maps to the same record the adapter drew
 * there. A tap sends that record's font_id, smallpic, font and price to DesignActivity. Requests
 * go through one NoHttp queue that onDestroy cancels and stops.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.activity.DesignActivity;
import com.jalmedor.signature.adapter.ExpertAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpertSignature extends Fragment {

    private View view;
    private GridView gridView;
    private AVLoadingIndicatorView loading;
    private List<SignaListBean.InfoBean> info =new ArrayList<>();
    private ExpertAdapter adapter;
    private RequestQueue queue = NoHttp.newRequestQueue();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_expert, null);
        // Views are bound here before initView, which attaches the click listener to gridView.
        gridView = (GridView) view.findViewById(R.id.expert_gridView);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.expert_loading);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Fetches on every resume, so coming back from DesignActivity rebuilds the grid with a new
        // adapter.
        netWorking(2);
        super.onResume();
    }

    private void initView() {
       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               SignaListBean.InfoBean infoBean = info.get(position);
               Intent intent = new Intent(getContext(), DesignActivity.class);
               intent.putExtra("font_id",infoBean.getFont_id());
               // The smallpic value travels under the extra name imgId, not smallpic.
               intent.putExtra("imgId",infoBean.getSmallpic());
               intent.putExtra("font",infoBean.getFont());
               intent.putExtra("price",infoBean.getPrice());
               startActivity(intent);
           }
       });

    }

//判断参数，选择请求的网站数据
    private void netWorking(int type) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.ExpertSign, RequestMethod.POST);
        stringRequest.add("type", type);
        queue.add(1,stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                Log.i("wch", "" + s);
                Gson gson = new Gson();
                SignaListBean signaListBean = gson.fromJson(s, SignaListBean.class);
                if (signaListBean.getCode() == 200){
                    info = signaListBean.getInfo();
                    Collections.sort(info, new Comparator<SignaListBean.InfoBean>() {
                        @Override
                        public int compare(SignaListBean.InfoBean o1, SignaListBean.InfoBean o2) {
                            // Compares as integers, so for ids "10" and "9" this gives 10 - 9 = 1
                            // and 9 sorts before 10, where string order would put "10" first.
                            // Every font_id must parse as an int or parseInt throws
                            // NumberFormatException.
                            return Integer.parseInt(o1.getFont_id())-Integer.parseInt(o2.getFont_id());
                        }
                    });
                    // A fresh adapter is built per reply rather than updating the old one.
                    adapter = new ExpertAdapter(info,getContext());
                    gridView.setAdapter(adapter);
                    // The loading indicator is hidden only on code 200; an error code or a failed
                    // request leaves it showing.
                    loading.setVisibility(View.GONE);
                }else {
                    Toast.makeText(getActivity(),signaListBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(getActivity(),"网络连接失败，请检查网络",Toast.LENGTH_SHORT).show();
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
