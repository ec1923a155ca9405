package com.jalmedor.signature.adapter;

import android.content.Context;

import com.jalmedor.signature.entity.MySignature;

import java.util.List;

/**
 * 我的定制签名的适配器，与我的签名相同
 */
public class MyCustomizeAdapter extends MySignatureAdapter {

    public MyCustomizeAdapter(List<MySignature.InfoBean> info, Context context) {
        super(info, context);
    }
}
