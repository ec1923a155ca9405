/*
 * Shows the signed-in user's orders of type "3" in a grid and lets the user open one. On each
 * resume it reads the stored user id from shared preferences and posts it with font_type "3" to
 * HttpUrl.myOrder. The reply is parsed into MySignature, and a code of 200 replaces both the item
 * list and the grid adapter. Tapping a cell opens MyCustomizeActivity with that order's id, and
 * tapping the my_customize text returns to MainActivity. The fragment owns one request queue,
 * which onDestroy cancels and stops.
 */
package com.jalmedor.signature.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmedor.signature.R;
import com.jalmedor.signature.activity.MainActivity;
import com.jalmedor.signature.activity.MyCustomizeActivity;
import com.jalmedor.signature.adapter.MyCustomizeAdapter;
import com.jalmedor.signature.entity.MySignature;
import com.jalmedor.signature.utils.CustomGsonClient;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyCustomizeSignature extends Fragment implements View.OnClickListener {
    private View view;
    private static final String TAG = MyCustomizeSignature.class.getName();
    private TextView textView;
    private Intent intent;
    private MyCustomizeAdapter adapter;
    private GridView gridView;
    /**
     * Starts empty and is replaced, not appended to, by each successful reply. The item listener
     * indexes into it, so it must stay the same list the current adapter shows.
     */
    private List<MySignature.InfoBean> infoBean = new ArrayList<>();
    private MySignature signaListBean;
    private SharedPreferences sp;
    /**
     * Created with the fragment instance, so all requests from this fragment share it until
     * onDestroy shuts it down.
     */
    private RequestQueue queue = NoHttp.newRequestQueue();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout_* attributes on the layout's root are not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment__my_customize_signature, null);
        initView();
        // Assigned here because onResume reads it, and a fragment's onCreateView runs before its
        // onResume.
        sp = getActivity().getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches infoBean because the adapter was built from that same list.
                // The order id travels under the extra key "id".
                String ids = infoBean.get(position).getOrder_id();
                Intent intent = new Intent(getActivity(), MyCustomizeActivity.class);
                intent.putExtra("id",ids);
                startActivity(intent);
            }
        });
        return view;
    }

    private void initView() {
        gridView = view.findViewById(R.id.my_customize_gridView);
        textView = view.findViewById(R.id.my_customize);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_customize:
                intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host takes it off the back stack, so Back from MainActivity does
                // not return here.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        // With no one signed in this yields "", and the request below is still sent with an empty
        // user_id.
        String userId = sp.getString(SpUtils.USER_ID, "");
       setUserData(userId,"3");
        super.onResume();
    }

    /**
     * type becomes the font_type form field. Here it is "3", which selects this grid's orders.
     */
    private void setUserData(String userid,String type) {
        Log.d("vvv",userid+type);
        // Every resume issues a fresh request on the queue that onDestroy cancels and stops.
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.myOrder, RequestMethod.POST);
        stringRequest.add("font_type", type);
        stringRequest.add("user_id", userid);
        // The 1 is the request's "what" code, which the listener receives back in onSucceed and
        // onFailed.
        queue.add(1, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                Log.i(TAG, s + "");
                Log.d(TAG, "onSucceed: ");
                // If this parse throws, or the reply is not code 200, the grid keeps whatever it
                // showed before.
                signaListBean = CustomGsonClient.getInstance().fromJson(s, MySignature.class);
                if (signaListBean.getCode() == 200) {
                    infoBean = signaListBean.getInfo();
                    // A fresh adapter is built on every success instead of refreshing the old one
                    // in place.
                    adapter = new MyCustomizeAdapter(infoBean, getActivity());
                    gridView.setAdapter(adapter);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failure only shows a toast saying the network connection failed, and the
                // earlier grid contents remain.
                Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops pending callbacks from touching views and the activity after the
        // fragment is gone.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }
}
