/*
 * Collects a buyer's name and requirements for the item passed in the intent and starts an Alipay
 * or WeChat payment for it. The item title, price and font id come from the extras, and the user
 * id, phone and name come from shared preferences. Three delivery deadlines of one, two and four
 * days from now are computed up front. setTime asks the server for the current design period and
 * sets flag, and flag selects which deadline each payment call sends. Payment requires a stored
 * user id; without one the pay button opens the login screen instead.
 */
package com.jalmedor.signature.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.Time;
import com.jalmedor.signature.utils.AliPayUtils;
import com.jalmedor.signature.utils.ButtonUtils;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.WXPayUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PayActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout payBack;
    private RadioButton pay_weixin,pay_zhifubao;
    private ImageView img_wx,img_zhi;
    private EditText  pay_require,pay_name;
    private TextView pay_sum,pay_price,pay_nature,times;
    private Button pay_pay;
    /**
     * Deadline strings in "yyyy-MM-dd HH:mm:ss", fixed when the screen opens: 12:30 now gives
     * 12:30 one, two and four days later.
     */
    private String time24,time48,time96;
    private String name,require,phoneNu;
    private String title;
    private float money;
    SharedPreferences sp;
    public static String band= Build.BRAND;//手机品牌
    public static String models=Build.MODEL;//手机型号
    private int wprice;
    /**
     * 1, 2 or 3 selects time24, time48 or time96; it stays 1 until the server reports "48" or
     * "96".
     */
    private int flag=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pay);
        sp=getSharedPreferences(SpUtils.SP_MODE,MODE_APPEND);
        // initView runs before acceptData, so wprice is still 0 when initView first writes
        // pay_sum; acceptData then overwrites it with the real price.
        initView();
        acceptData();
        // Read after the views are set up; onResume reads both again.
        userId = sp.getString(SpUtils.USER_ID,"");
        phoneNu = sp.getString(SpUtils.PHONE_NUMBER,"");
    }

    private String font_id,userId;
    private int fontId;
    private void initView() {
        pay_require = (EditText) findViewById(R.id.pay_require);
        payBack = (LinearLayout) findViewById(R.id.payBack);
        pay_weixin = (RadioButton) findViewById(R.id.pay_wx);//微信
        pay_zhifubao = (RadioButton) findViewById(R.id.pay_zhifubao);//支付宝
        img_wx = (ImageView) findViewById(R.id.pay_img_wx);
        img_zhi = (ImageView) findViewById(R.id.pay_img_zhi);
        pay_name = (EditText) findViewById(R.id.pay_name);
        pay_sum = (TextView) findViewById(R.id.pay_sum);
        pay_nature = (TextView) findViewById(R.id.pay_nature);
        pay_pay = (Button) findViewById(R.id.pay_pay);
        pay_price = (TextView) findViewById(R.id.pay_price);
        times = (TextView) findViewById(R.id.time_);

        pay_pay.setOnClickListener(this);
        payBack.setOnClickListener(this);
        pay_weixin.setOnClickListener(this);
        pay_zhifubao.setOnClickListener(this);
        pay_weixin.setChecked(true);
        pay_sum.setText(String.valueOf(wprice));
        pay_name.setText(sp.getString(SpUtils.NAME,""));
        Calendar calendar = Calendar.getInstance();
        //第一次签名图片添加一天计算
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat sim=  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time24 = sim.format(calendar.getTime());
        //第一次签名图片添加两天计算
        Calendar calendar48 = Calendar.getInstance();
        calendar48.add(Calendar.DATE, 2);
        //第一次签名图片添加四天计算
        Calendar calendar96 = Calendar.getInstance();
        calendar96.add(Calendar.DATE, 4);
        time48 = sim.format(calendar48.getTime());
        time96 = sim.format(calendar96.getTime());
        //获取服务器设置的设计周期
        setTime();
        Log.d("wch",time24 + "" + "\n48小时 " + time48+ "" +"\n96小时  "+time96);
    }
    @Override
    protected  void onResume(){
        // Re-read on every resume so that a user returning from the login screen can pay without
        // reopening this screen.
        userId = sp.getString(SpUtils.USER_ID,"");
        phoneNu = sp.getString(SpUtils.PHONE_NUMBER,"");
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payBack:
                finish();
                break;
            case R.id.pay_zhifubao:
                img_zhi.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                break;
            case R.id.pay_wx:
                img_wx.setVisibility(View.VISIBLE);
                img_zhi.setVisibility(View.GONE);
                break;
            case R.id.pay_pay:
                if(times!=null){
                    // When the helper reports a rapid repeat on this button, nothing is submitted
                    // and only the toast appears.
                    if(!ButtonUtils.isFastDoubleClick(R.id.pay_pay)){
                        setPayInfo();
                    }else {
                        Toast.makeText(this, "不可以重复提交噢", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }



    private void acceptData() {
        Intent intent = getIntent();//获取价格费用
        title = intent.getStringExtra("title");
        String price = intent.getStringExtra("price");
        // The price and font_id extras must be decimal integer strings; a missing or non-numeric
        // value throws NumberFormatException and onCreate fails.
        wprice = Integer.valueOf(price);
        font_id = intent.getStringExtra("font_id");
        fontId = Integer.valueOf(font_id);
        pay_nature.setText("您选择的是：" + title);
        pay_sum.setText(String.valueOf(wprice));
        pay_price.setText(String.valueOf(wprice));
    }
    /**
     * 设置支付信息
     */
    private void setPayInfo() {
        require = pay_require.getText().toString().trim();
        String sum = pay_sum.getText().toString();
        // The amount is taken back from the displayed total, which acceptData set to the integer
        // price.
        money = Float.parseFloat(sum);
        name = pay_name.getText().toString().trim();
        // The only check on the name is that it is not blank after trimming; the requirements text
        // may be empty.
        if (name.length() > 0) {
            //支付宝支付
            if (pay_zhifubao.isChecked()) {
                artCouseAlipay();
            }
            //微信支付
            else if (pay_weixin.isChecked()) {
                setArtCouseWXPay();
            }
        } else {
            Toast.makeText(PayActivity.this, "您的姓名格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付宝支付
     */
    private void artCouseAlipay() {
        //判断是否登陆,只有登陆才能提交.
        if (!TextUtils.isEmpty(userId)) {
            if (flag==1){
                // The three branches differ only in the deadline sent; the device string is brand
                // and model joined with no separator.
                AliPayUtils.pay(this, userId,phoneNu ,name,fontId, money, 1,require, 1,time24,band+models,0);
                Log.d("YSD",time24 + "  " );
            }
            else if(flag==2){
                AliPayUtils.pay(this, userId,phoneNu ,name,fontId, money, 1,require, 1,time48,band+models,0);
                Log.d("YSD",time48 + "  " );
            }else if(flag==3){
                AliPayUtils.pay(this, userId,phoneNu ,name,fontId, money, 1,require, 1,time96,band+models,0);
                Log.d("YSD",time96 + "  " );
            }
            Log.d("YSD",require + "  " );
        } else {
            //否则登陆
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 微信支付
     */
    private void setArtCouseWXPay() {
        if (!TextUtils.isEmpty(userId)) {
            if (flag==1){
                // Same arguments as the Alipay call, except 2 where the Alipay call passes 1 in
                // the second-to-last number before the deadline.
                WXPayUtils.submitOrder(this, userId, phoneNu,name, fontId,money, 1,require, 2,time24,band+models,0);
            }
            else if(flag==2){
                WXPayUtils.submitOrder(this, userId, phoneNu ,name,fontId, money, 1,require, 2,time48,band+models,0);
            }else if(flag==3){
                WXPayUtils.submitOrder(this, userId, phoneNu,name, fontId,money, 1,require, 2,time96,band+models,0);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 设置客户交付的时间
     */
    private void setTime() {
        // A local queue serves this single request and is stopped in onFinish, which runs after
        // either success or failure.
        RequestQueue queue = NoHttp.newRequestQueue();
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.ChangeTime, RequestMethod.POST);
        queue.add(1, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                Log.i("wch", "" + s);
                Gson gson = new Gson();
                Time times1 = gson.fromJson(s, Time.class);
                // On a code other than 200 the server's message is shown and flag keeps its
                // previous value.
                if(times1.getCode()==200){
                    times.setText("设计周期："+times1.getInfo().getTime()+"小时内上传至“我的签名”");
                    // Only the exact strings "24", "48" and "96" change flag; any other period is
                    // displayed but the previous deadline choice remains.
                    if(times1.getInfo().getTime().equals("24")){
                        flag=1;
                    }else if(times1.getInfo().getTime().equals("48")){
                        flag=2;
                    }else if(times1.getInfo().getTime().equals("96")){
                        flag=3;
                    }
                }else {
                    Toast.makeText(PayActivity.this, times1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(PayActivity.this, "请检查网络，稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }

}
