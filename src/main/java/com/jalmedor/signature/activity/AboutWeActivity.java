package com.jalmedor.signature.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.jalmedor.signature.adapter.AboutWeAdapter;
import com.jalmedor.signature.entity.FAQ;

import java.util.List;

/**
 * 关于我们：与常见问题相同的列表
 */
public class AboutWeActivity extends FAQActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("关于我们");
    }

    @Override
    protected BaseAdapter createAdapter(List<FAQ.InfoBean> info) {
        return new AboutWeAdapter(info, this);
    }
}
