package com.jalmedor.signature.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalmedor.signature.R;
import com.jalmedor.signature.fragment.MyCustomizeSignature;
import com.jalmedor.signature.fragment.MyExpertSignature;

/**
 * 我的签名：专家签名订单和定制签名订单两页
 */
public class MySignatureActivity extends AppCompatActivity implements View.OnClickListener {
    private View tabExpert, tabCustomize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_signature);
        tabExpert = findViewById(R.id.my_tab_expert);
        tabCustomize = findViewById(R.id.my_tab_customize);
        findViewById(R.id.my_sign_back).setOnClickListener(this);
        tabExpert.setOnClickListener(this);
        tabCustomize.setOnClickListener(this);
        show(new MyExpertSignature(), tabExpert);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_sign_back:
                finish();
                break;
            case R.id.my_tab_expert:
                show(new MyExpertSignature(), tabExpert);
                break;
            case R.id.my_tab_customize:
                show(new MyCustomizeSignature(), tabCustomize);
                break;
        }
    }

    private void show(Fragment page, View tab) {
        tabExpert.setSelected(tab == tabExpert);
        tabCustomize.setSelected(tab == tabCustomize);
        getSupportFragmentManager().beginTransaction().replace(R.id.my_sign_content, page).commit();
    }
}
