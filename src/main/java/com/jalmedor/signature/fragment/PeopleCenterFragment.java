/*
 * Drives a user-centre menu with a head image, the user name, a phone bind or modify entry, and
 * links to other screens. Each row's tap starts a fixed activity through the shared onClick
 * switch. The head image opens LoginActivity only when no user id is stored. onResume rereads the
 * stored user id, name and phone number, so returning from login or phone screens refreshes the
 * labels. It also replaces the phone row's listener, so that row opens either ModifyPhoneActivity
 * or BindPhoneActivity depending on whether a phone number is stored.
 */
package com.jalmedor.signature.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.activity.BindPhoneActivity;
import com.jalmedor.signature.activity.DownLoadVideoActivity;
import com.jalmedor.signature.activity.IdeaActivity;
import com.jalmedor.signature.activity.LoginActivity;
import com.jalmedor.signature.activity.ModifyPhoneActivity;
import com.jalmedor.signature.activity.MySignatureActivity;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.view.CircleImageView;

public class PeopleCenterFragment extends Fragment implements View.OnClickListener {
    private View view;
    private CircleImageView headImg;
    /**
     * These rows are clickable containers whose taps are routed through onClick, except editPhone,
     * whose listener onResume swaps out.
     */
    private LinearLayout xiazai, mySign, editPhone, yijian ;
    private TextView bindPhone, userName;
    private SharedPreferences sp;
    private String userId;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating against the container with attach=false applies its layout params, and the
        // fragment system adds the view itself.
        view = inflater.inflate(R.layout.leftmenu, container, false);
        initView();
        return view;
    }

    private void initView() {
        headImg = view.findViewById(R.id.ivHeadimg);
        xiazai = view.findViewById(R.id.cela_xiazai);
        mySign = (LinearLayout) view.findViewById(R.id.cela_mySign);
        editPhone = view.findViewById(R.id.cela_editPhone);
        userName = view.findViewById(R.id.userName);
        bindPhone = view.findViewById(R.id.bindphone);
        yijian = view.findViewById(R.id.yijian);
        headImg.setOnClickListener(this);
        xiazai.setOnClickListener(this);
        mySign.setOnClickListener(this);
        editPhone.setOnClickListener(this);
        yijian.setOnClickListener(this);
        // Set during onCreateView, which runs before onResume reads from it.
        sp = getActivity().getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        // This first read serves only taps made before onResume. onResume overwrites it with a
        // fresh value.
        userId = sp.getString(SpUtils.USER_ID,"");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeadimg:
                // When a user id is already stored, tapping the head image does nothing.
                if (TextUtils.isEmpty(userId))
                {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cela_mySign:
                Intent intent = new Intent(getActivity(), MySignatureActivity.class);
                startActivity(intent);
                break;
            case R.id.cela_xiazai:
                Intent intent1 = new Intent(getActivity(), DownLoadVideoActivity.class);
                startActivity(intent1);
                break;
            case R.id.yijian:
                Intent intent3 = new Intent(getContext(), IdeaActivity.class);
                startActivity(intent3);
                break;
            case R.id.cela_editPhone:


                // This case runs only until onResume installs its own listener on editPhone, which
                // replaces this fragment as that view's listener.
                Intent intent4 = new Intent(getActivity(), BindPhoneActivity.class);
                startActivity(intent4);

                break;
        }
    }

    @Override
    public void onResume() {

        // Reread on every resume, so coming back from LoginActivity updates both the name label
        // and the head-image behaviour.
        userId = sp.getString(SpUtils.USER_ID,"");

        String user_name = sp.getString(SpUtils.USER_NAME,"");
        // An empty id shows a prompt asking the user to log in in place of the stored name, even
        // if a name is still saved.
        if (TextUtils.isEmpty(userId)){
            userName.setText("请登录");
        }else {
            userName.setText(user_name);
        }
        // The presence of a stored phone number picks both the row's label (modify versus bind)
        // and which activity it opens.
        if (!TextUtils.isEmpty(sp.getString(SpUtils.PHONE_NUMBER, ""))) {
            bindPhone.setText("修改手机号");
            // setOnClickListener replaces the earlier listener rather than adding to it, so only
            // the latest choice stays active.
            editPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getContext(), ModifyPhoneActivity.class);
                    startActivity(intent1);
                }
            });
        } else {
            bindPhone.setText("绑定手机号");
            editPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getContext(), BindPhoneActivity.class);
                    startActivity(intent1);
                }
            });
        }
        super.onResume();
    }
}
