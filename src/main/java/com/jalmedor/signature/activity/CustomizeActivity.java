/*
 * Order screen for a custom signature. The user picks one of four design tiers, enters a name and
 * requirements, chooses Alipay or WeChat Pay and submits. On create it loads the user id and phone
 * from preferences and starts two asynchronous requests: one for the four tier prices and one for
 * a designer name. Choosing a tier sets flag to 1–4 and copies that tier's price into the total
 * view. setPay reads the price back from that view, so the shown text is the amount submitted.
 * Both payment paths map flag 1–4 to product ids 19–22.
 */
package com.jalmedor.signature.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.Custom;
import com.jalmedor.signature.entity.Designer;
import com.jalmedor.signature.utils.AliPayUtils;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.WXPayUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;

import org.json.JSONException;

public class CustomizeActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout back, design_ll1, design_ll2, design_ll3, design_ll4;
    private RelativeLayout pay;
    private RadioButton zhigubao, wx;
    /**
     * Quantity passed as the last payment argument; nothing on this screen changes it from 1.
     */
    private int num_sum = 1;
    private ImageView img_wx, img_zhi;
    private EditText username;
    private EditText customize_require;
    private TextView money_sum;
    private String date;
    private String require;
    private SharedPreferences sp;
    private String userid;
    private String phone;
    private String name;
    /**
     * Starts at 3 to match tier 3, which initView highlights by default.
     */
    private int flag = 3;
    private String font_id;
    /**
     * Per-tier price strings filled by getQianMingPrice; they stay null until its response
     * arrives.
     */
    private String qianming1;
    private String qianming2;
    private String qianming3;
    private String qianming4;
    /**
     * The price_two value of each tier, stored alongside the main price when prices load.
     */
    private String qianming_1;
    private String qianming_2;
    private String qianming_3;
    private String qianming_4;
    private TextView zhuangjia;
    /**
     * Parsed from the total view in setPay and passed to the payment helpers.
     */
    private float sumPrice;
    private String priceNum;
    private String number;
    private TextView txtNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_customize);
        sp = getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE);
        // Read once here and again in onResume, so a login finished in another screen is picked up
        // on return.
        userid = sp.getString(SpUtils.USER_ID, "");
        phone = sp.getString(SpUtils.PHONE_NUMBER, "");
        initView();
        setDesigner();
    }


    private void initView() {

        font_id = getIntent().getStringExtra("font_id");
        back = (LinearLayout) findViewById(R.id.customize_back);
        // Fired before the views are found. NoHttp delivers the callback on the main thread after
        // onCreate returns, so money_sum is bound by the time the callback writes to it.
        getQianMingPrice();
        design_ll1 = (LinearLayout) findViewById(R.id.design_ll1);
        design_ll2 = (LinearLayout) findViewById(R.id.design_ll2);
        design_ll3 = (LinearLayout) findViewById(R.id.design_ll3);
        design_ll4 = (LinearLayout) findViewById(R.id.design_ll4);
        pay = (RelativeLayout) findViewById(R.id.customize_pay);
        zhigubao = (RadioButton) findViewById(R.id.customize_zhi);
        wx = (RadioButton) findViewById(R.id.customize_wx);
        img_wx = (ImageView) findViewById(R.id.customize_img_wx);
        img_zhi = (ImageView) findViewById(R.id.customize_img_zhi);
        username = (EditText) findViewById(R.id.customize_name);
        money_sum = (TextView) findViewById(R.id.customize_sum);
        customize_require = (EditText) findViewById(R.id.custom_require);
        zhuangjia = (TextView) findViewById(R.id.zhuanjia);

        zhigubao.setOnClickListener(this);
        wx.setOnClickListener(this);
        pay.setOnClickListener(this);
        back.setOnClickListener(this);

        design_ll1.setOnClickListener(this);
        design_ll2.setOnClickListener(this);
        design_ll3.setOnClickListener(this);
        design_ll4.setOnClickListener(this);
        // Preselects tier 3, matching the default flag.
        design_ll3.setBackgroundResource(R.drawable.pay_bg);
        // qianming3 is still null here, so the total shows empty text until the price response
        // arrives.
        money_sum.setText(qianming3);
        wx.setChecked(true);
        username.setText(sp.getString(SpUtils.NAME, ""));
    }

    @Override
    public void onClick(View v) {
        priceNum = money_sum.getText().toString();
        switch (v.getId()) {
            case R.id.customize_back:
                finish();
                break;
            case R.id.customize_pay:
                setPay();
                break;
            case R.id.design_ll1:
                // Each tier case highlights only its own box, grays the other three, shows that
                // tier's price and records the tier in flag. Before prices load, the shown price
                // is empty.
                design_ll1.setBackgroundResource(R.drawable.pay_bg);
                design_ll2.setBackgroundResource(R.drawable.shape_gray);
                design_ll3.setBackgroundResource(R.drawable.shape_gray);
                design_ll4.setBackgroundResource(R.drawable.shape_gray);
                money_sum.setText(qianming1);
                flag = 1;
                break;
            case R.id.design_ll2:
                design_ll1.setBackgroundResource(R.drawable.shape_gray);
                design_ll2.setBackgroundResource(R.drawable.pay_bg);
                design_ll3.setBackgroundResource(R.drawable.shape_gray);
                design_ll4.setBackgroundResource(R.drawable.shape_gray);
                money_sum.setText(qianming2);
                flag = 2;
                break;
            case R.id.design_ll3:
                design_ll1.setBackgroundResource(R.drawable.shape_gray);
                design_ll2.setBackgroundResource(R.drawable.shape_gray);
                design_ll3.setBackgroundResource(R.drawable.pay_bg);
                design_ll4.setBackgroundResource(R.drawable.shape_gray);
                money_sum.setText(qianming3);
                flag = 3;
                break;
            case R.id.design_ll4:
                design_ll1.setBackgroundResource(R.drawable.shape_gray);
                design_ll2.setBackgroundResource(R.drawable.shape_gray);
                design_ll3.setBackgroundResource(R.drawable.shape_gray);
                design_ll4.setBackgroundResource(R.drawable.pay_bg);
                money_sum.setText(qianming4);
                flag = 4;
                break;
            case R.id.customize_zhi:
                // These two cases only swap the check images. The method used for payment is
                // decided by isChecked in setPay.
                img_zhi.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                break;
            case R.id.customize_wx:
                img_wx.setVisibility(View.VISIBLE);
                img_zhi.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private void setPay() {
        name = username.getText().toString();
        require = customize_require.getText().toString();
        priceNum = money_sum.getText().toString();
        // Empty while prices are unloaded. Returning here stops Float.valueOf from receiving "".
        if (TextUtils.isEmpty(priceNum)) {   //价格尚未取得
            return;
        }
        // The server price text must parse as a float, e.g. "9.9" becomes 9.9f.
        sumPrice = Float.valueOf(priceNum);
        // Only emptiness is checked, so a name made only of spaces passes.
        if (name.length() > 0) {
            // If neither button is checked, nothing happens and no message is shown.
            if (zhigubao.isChecked()) {
                setAlipay();
            } else if (wx.isChecked()) {
                setWXPay();
            }
        } else {
            Toast.makeText(this, "您的姓名格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setWXPay() {
        // With no stored user id, the login screen opens over this one. This activity stays alive,
        // and onResume refreshes userid when the user returns.
        if (!TextUtils.isEmpty(userid)) {
            // flag picks the product id: 1→19, 2→20, 3→21, 4→22. For example, the default tier 3
            // submits 21 together with the price shown for tier 3.
            if (flag == 1) {
                // The second-to-last argument joins the static PayActivity.band and
                // PayActivity.models strings.
                WXPayUtils.submitOrder(CustomizeActivity.this, userid, phone, name, 19, sumPrice, 2, require, 2, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            } else if (flag == 2) {
                WXPayUtils.submitOrder(CustomizeActivity.this, userid, phone, name, 20, sumPrice, 2, require, 2, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            } else if (flag == 3) {
                WXPayUtils.submitOrder(CustomizeActivity.this, userid, phone, name, 21, sumPrice, 2, require, 2, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            } else if (flag == 4) {
                WXPayUtils.submitOrder(CustomizeActivity.this, userid, phone, name, 22, sumPrice, 2, require, 2, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            }
        } else {
            Intent intent = new Intent(CustomizeActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void setAlipay() {
        if (!TextUtils.isEmpty(userid)) {
            if (flag == 1) {
                // Same mapping and arguments as setWXPay, except this path passes 1 where the
                // WeChat path passes 2, and it goes through AliPayUtils.pay.
                AliPayUtils.pay(CustomizeActivity.this, userid, phone, name, 19, sumPrice, 2, require, 1, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            } else if (flag == 2) {
                AliPayUtils.pay(CustomizeActivity.this, userid, phone, name, 20, sumPrice, 2, require, 1, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            } else if (flag == 3) {
                AliPayUtils.pay(CustomizeActivity.this, userid, phone, name, 21, sumPrice, 2, require, 1, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            } else if (flag == 4) {
                AliPayUtils.pay(CustomizeActivity.this, userid, phone, name, 22, sumPrice, 2, require, 1, "一天内完成", PayActivity.band + PayActivity.models, num_sum);
            }
        } else {
            Intent intent = new Intent(CustomizeActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }


    private void setDesigner() {
        new ArrayList<>();
        // Plain GET with no parameters. Only the first designer in the returned list is displayed.
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.Designer, RequestMethod.GET);
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                Log.d("xys", response.get());
                Gson gson = new Gson();
                Designer designer = gson.fromJson(response.get(), Designer.class);
                if (designer.getCode() == 200) {
                    // Reads index 0, so a 200 response must carry at least one designer entry.
                    Designer.InfoBean infoBean = designer.getInfo().get(0);
                    zhuangjia.setText(infoBean.getDesigner_name());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshed on every resume, including the return from LoginActivity started by either
        // payment path.
        userid = sp.getString(SpUtils.USER_ID, "");
        phone = sp.getString(SpUtils.PHONE_NUMBER, "");
        super.onResume();
    }

    private void getQianMingPrice() {
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.ExpertSign, RequestMethod.POST);
        // Posts type=3 as the only form field for this price request.
        stringRequest.add("type", 3);
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                Log.d("xys++:", response.get());
                Gson gson = new Gson();
                Custom custom = gson.fromJson(response.get(), Custom.class);
                if (custom.getCode() == 200) {
                    // Info entries 0–3 map to tiers 1–4, so the response must list at least four
                    // entries in that order.
                    qianming1 = custom.getInfo().get(0).getPrice();
                    qianming_1 = custom.getInfo().get(0).getPrice_two();
                    qianming2 = custom.getInfo().get(1).getPrice();
                    qianming_2 = custom.getInfo().get(1).getPrice_two();
                    qianming3 = custom.getInfo().get(2).getPrice();
                    qianming_3 = custom.getInfo().get(2).getPrice_two();
                    qianming4 = custom.getInfo().get(3).getPrice();
                    qianming_4 = custom.getInfo().get(3).getPrice_two();

                    // Shows the tier 3 price when prices arrive. flag is not changed here.
                    money_sum.setText(qianming3);
                    Log.d("xys", qianming1 + "  " + qianming_1 + " \n " + qianming2 + "  " + qianming_2 + " \n " + qianming3 + "  " + qianming_3 + "  \n" + qianming4 + "  " + qianming_4);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }

            @Override
            public void onFinish(int what) {
                // Stops this request's private queue once the single price request has ended.
                queue.stop();
            }
        });
    }
}
