package com.jalmedor.signature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.CodeResult;
import com.jalmedor.signature.fragment.CustomizeSignature;
import com.jalmedor.signature.fragment.ExpertSignature;
import com.jalmedor.signature.fragment.FeaturePages;
import com.jalmedor.signature.fragment.PeopleCenterFragment;
import com.jalmedor.signature.fragment.SetFragment;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.view.MultiScrollView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

/**
 * 首页：专家签名、精选签名、定制签名三页，左侧个人中心，右侧设置
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private DrawerLayout drawer;
    private ViewPager pager;
    private TextView[] tabs;
    private View unreadDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        pager = (ViewPager) findViewById(R.id.main_pager);
        unreadDot = findViewById(R.id.main_unread);
        ((MultiScrollView) findViewById(R.id.main_scroll)).setToolbar((Toolbar) findViewById(R.id.toolbar));
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_expert), (TextView) findViewById(R.id.tab_feature),
                (TextView) findViewById(R.id.tab_customize)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.main_people).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.main_message).setOnClickListener(this);
        final Fragment[] pages = {new ExpertSignature(), new FeaturePages(), new CustomizeSignature()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, new PeopleCenterFragment())
                .replace(R.id.right_drawer, new SetFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从消息页返回时不再显示未读提示
        if (!"1".equals(getIntent().getStringExtra("unread"))) {
            checkUnread(getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE).getString(SpUtils.USER_ID, ""));
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_expert:
                pager.setCurrentItem(0, false);
                break;
            case R.id.tab_feature:
                pager.setCurrentItem(1, false);
                break;
            case R.id.tab_customize:
                pager.setCurrentItem(2, false);
                break;
            case R.id.main_people:
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.main_set:
                drawer.openDrawer(GravityCompat.END);
                break;
            case R.id.main_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    //是否有未读消息
    private void checkUnread(String user_id) {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.UnreadMsg, RequestMethod.POST);
        stringRequest.add("user_id", user_id);
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                CodeResult result = new Gson().fromJson(response.get(), CodeResult.class);
                unreadDot.setVisibility(result.getCode() == 200 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }
}
