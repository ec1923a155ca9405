/*
 * Shows a grid of signatures for request type 4 in the fragment_feature layout. Each resume posts
 * to HttpUrl.ExpertSign and Gson turns the reply into SignaListBean. A code of 200 leads to a
 * numeric sort by font_id, a new ExpertAdapter on feature_gridView and a hidden pages_loading
 * indicator. Because the click listener reads info by position, info must hold the same sorted
 * list the adapter shows. Tapping an item opens DesignActivity with its font_id, smallpic (as
 * imgId), font and price.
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

public class FeaturePages extends Fragment {

    private View view;
    private GridView gridView;
    /**
     * Begins empty and is swapped for the sorted server list on each code-200 reply, keeping click
     * positions in step with the adapter.
     */
    private List<SignaListBean.InfoBean> info=new ArrayList<>();
    private ExpertAdapter adapter;
    private AVLoadingIndicatorView loading;
    private RequestQueue queue = NoHttp.newRequestQueue();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feature, null);
        initView();
        return view;
    }

    private void initView() {
        // Bound in initView, which onCreateView runs before returning, so both views exist by the
        // time onResume sends the first request.
        gridView = (GridView) view.findViewById(R.id.feature_gridView);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.pages_loading);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SignaListBean.InfoBean infoBean = info.get(position);
                Intent intent = new Intent(getContext(), DesignActivity.class);
                intent.putExtra("font_id",infoBean.getFont_id());
                intent.putExtra("imgId",infoBean.getSmallpic());
                intent.putExtra("font",infoBean.getFont());
                intent.putExtra("price",infoBean.getPrice());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Requested again on each resume, on the queue that onDestroy cancels and stops.
        netWorking(4);
        super.onResume();
    }

    //判断参数，选择请求的网站数据
    private void netWorking(int type) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.ExpertSign, RequestMethod.POST);
        // Sends type 4 as a POST field to the URL the other signature fragments also use with 2
        // and 3.
        stringRequest.add("type", type);
        // The what value 1 is passed through to the listener, which ignores it.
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
                        public int compare(SignaListBean.InfoBean infoBean, SignaListBean.InfoBean t1) {
                            // Numeric order by font_id: for ids "12" and "3" the result is 12 - 3
                            // = 9, positive, so "3" comes first. A non-numeric font_id makes
                            // parseInt throw NumberFormatException.
                            return Integer.parseInt(infoBean.getFont_id())-Integer.parseInt(t1.getFont_id());
                        }
                    });
                    adapter = new ExpertAdapter(info,getContext());
                    gridView.setAdapter(adapter);
                    // Hidden only after a successful code-200 reply; server errors and network
                    // failures keep the indicator showing and only raise a toast.
                    loading.setVisibility(View.GONE);
                }else {
                    Toast.makeText(getActivity(),signaListBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // The message says the network connection failed and asks the user to check it.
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
