/*
 * Shows the signed-in user's orders of type "2" in a grid, where tapping an item opens
 * OrderActivity with its order id. The user id is read from shared preferences once, when the view
 * is created. Each resume then either posts it with font_type "2" to HttpUrl.myOrder or, when the
 * id is empty, shows a toast asking the user to log in. A reply with code 200 replaces the list
 * and installs a new MySignatureAdapter. Tapping the my_expert text returns to MainActivity, and
 * onDestroy cancels and stops the fragment's request queue.
 */
package com.jalmedor.signature.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmedor.signature.R;
import com.jalmedor.signature.activity.MainActivity;
import com.jalmedor.signature.activity.OrderActivity;
import com.jalmedor.signature.adapter.MySignatureAdapter;
import com.jalmedor.signature.entity.MySignature;
import com.jalmedor.signature.utils.CustomGsonClient;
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

public class MyExpertSignature extends Fragment implements View.OnClickListener {
    private View view;
    private GridView gridView;
    private AVLoadingIndicatorView loading;
    private TextView textView;
    private Intent intent;
    private MySignatureAdapter adapter;
    /**
     * Swapped wholesale on each successful reply. The item listener reads positions from it, so it
     * must match the adapter's list.
     */
    private List<MySignature.InfoBean> infoBean = new ArrayList<>();
    private MySignature signaListBean;
    private SharedPreferences sp;
    private RelativeLayout re;
    /**
     * Read only in onCreateView, so a login made while this view still exists is not seen until
     * the view is created again.
     */
    private String userId;
    /**
     * One queue per fragment instance, which onDestroy cancels and stops.
     */
    private RequestQueue queue = NoHttp.newRequestQueue();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes are not applied against the
        // container.
        view = inflater.inflate(R.layout.fragment_my_expert_signature, null);
        initView();
        sp = getActivity().getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        userId = sp.getString(SpUtils.USER_ID, "");
        return view;
    }

    private void initView() {
        gridView = view.findViewById(R.id.my_expert_gridView);
        textView = view.findViewById(R.id.my_expert);
        re =  view.findViewById(R.id.rela_ex);
        textView.setOnClickListener(this);
        // The listener is registered once here. It resolves positions against whichever infoBean
        // is current at tap time.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ids = infoBean.get(position).getOrder_id();
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                // The order id is passed under the extra key "id" for the opened screen to read.
                intent.putExtra("id",ids);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        // An empty id skips the request entirely, so an anonymous user sees the login toast and an
        // empty or stale grid.
        if (!TextUtils.isEmpty(userId)) {
            setUserData(userId,"2");
        }else {
            Toast.makeText(getActivity(),"登录才会展示购买信息哦",Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_expert:
                intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host removes it from the back stack before MainActivity takes
                // over.
                getActivity().finish();
                break;
        }
    }

    private void setUserData(String userid,String type) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.myOrder, RequestMethod.POST);
        stringRequest.add("font_type", type);
        stringRequest.add("user_id", userid);
        // The 1 is the "what" code handed back to both callbacks.
        queue.add(1, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                Log.d("ss",s);
                signaListBean = CustomGsonClient.getInstance().fromJson(s, MySignature.class);
                // Only code 200 updates the grid. Any other code is ignored silently and leaves
                // the previous contents.
                if (signaListBean.getCode() == 200) {
                    infoBean = signaListBean.getInfo();
                    adapter = new MySignatureAdapter(infoBean, getContext());
                    gridView.setAdapter(adapter);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A network failure shows a toast asking the user to check the network, and the
                // data stays unchanged.
                Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling before stopping keeps queued callbacks from running against a destroyed
        // fragment.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }
}
