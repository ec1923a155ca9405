/*
 * Collects an order for a design and starts payment. setAcceptValue reads font, font_id, imgId and
 * price from the launching intent and shows the price and a total that adds wprice while the
 * art-course box is checked. On pay, setPay reads the name, requirements and displayed total, then
 * calls AliPayUtils or WXPayUtils depending on the selected radio button, passing whether the
 * design-book box is checked; without a stored user id it opens LoginActivity instead. onResume
 * rereads the user id and phone so later pay taps use the current values.
 */
package com.jalmedor.signature.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalmedor.signature.R;
import com.jalmedor.signature.utils.AliPayUtils;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.WXPayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FancyActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView sum, font, price;
    private EditText name, require, date;
    private RadioButton zfb, wx;
    private String phone, txtRequire;
    private String userName;
    private String userId;
    private Button pay;
    private int sumPrice;
    /**
     * Added to the base price only while areCours is checked, which it is by default.
     */
    private int wprice = 8;  //书籍默认8元
    private ImageView img, img_zhi, img_wx;  //图片
    private SharedPreferences sp;
    /**
     * Kept as text so unchecking areCours can show the base price exactly as received; sumPrice is
     * its integer form.
     */
    private String userPrice;  //Intent得到的钱字符串形式
    private String font_id;
    private String imgId;
    private String imgFont;
    private String data;
    private Intent intent;
    private CheckBox designBook;  //是否要设计书籍
    private CheckBox areCours; //艺术课程
    /**
     * Parsed from the total text at pay time, so the amount sent matches what the page shows.
     */
    private float sumMoney;   //总价格
    private LinearLayout back; //返回

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens over the form fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fancy);
        sp = getSharedPreferences(SpUtils.SP_MODE, MODE_PRIVATE);
        initView();
        // initView must run first because setAcceptValue writes into the price, total, font and
        // image views it finds.
        setAcceptValue();
        userId = sp.getString(SpUtils.USER_ID, "");
        phone = sp.getString(SpUtils.PHONE_NUMBER, "");
    }

    //  初始化
    private void initView() {
        sum = (TextView) findViewById(R.id.fancy_sum);
        font = (TextView) findViewById(R.id.fancy_nature);
        price = (TextView) findViewById(R.id.fancy_price);
        date = (EditText) findViewById(R.id.fancy_date);
        img = (ImageView) findViewById(R.id.fancy_img);
        img_zhi = (ImageView) findViewById(R.id.fancy_img_zhi);
        img_wx = (ImageView) findViewById(R.id.fancy_img_wx);
        name = (EditText) findViewById(R.id.fancy_name);
        require = (EditText) findViewById(R.id.fancy_require);
        zfb = (RadioButton) findViewById(R.id.fancy_zhifubao);
        wx = (RadioButton) findViewById(R.id.fancy_wx);
        pay = (Button) findViewById(R.id.fancy_pay);
        back = (LinearLayout) findViewById(R.id.fancy_back);
        designBook = (CheckBox) findViewById(R.id.fancy_designBook);
        areCours = (CheckBox) findViewById(R.id.fancy_artCourse);
        back.setOnClickListener(this);
        date.setOnClickListener(this);
        pay.setOnClickListener(this);
        zfb.setOnClickListener(this);
        wx.setOnClickListener(this);
        areCours.setChecked(true);
        wx.setChecked(true);
        // sumPrice is still 0 here, so this sets 8, which setAcceptValue then overwrites with the
        // real total.
        sum.setText(String.valueOf(sumPrice + wprice));
        name.setText(sp.getString(SpUtils.NAME, ""));
// 获取日期
        Calendar calendar = Calendar.getInstance();
        // The deadline is the current time plus one day; data holds it without the suffix text,
        // and that bare string is what the payment calls send.
        calendar.add(Calendar.DATE, 1);  //增加一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        data = sdf.format(calendar.getTime());
        date.setText(data + "前完成设计");
    }

    @Override
    protected void onResume() {
        // Reread on every resume, so a user id saved while another screen such as LoginActivity
        // was in front is picked up before the next pay tap.
        userId = sp.getString(SpUtils.USER_ID, "");
        phone = sp.getString(SpUtils.PHONE_NUMBER, "");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fancy_back:  //返回
                finish();
                break;
            case R.id.fancy_zhifubao:
                img_zhi.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                break;
            case R.id.fancy_wx:
                img_wx.setVisibility(View.VISIBLE);
                img_zhi.setVisibility(View.GONE);
                break;
            case R.id.fancy_pay:
                setPay();
                break;
        }
    }

    //    接受传值
    private void setAcceptValue() {
        Intent intent = getIntent();
        imgFont = intent.getStringExtra("font");
        font_id = intent.getStringExtra("font_id");
        imgId = intent.getStringExtra("imgId");
        userPrice = intent.getStringExtra("price");
        // The price extra must be an integer string; e.g. "30" gives sumPrice 30 and a shown total
        // of 38.
        sumPrice = Integer.valueOf(userPrice);
        price.setText(userPrice);
        sum.setText(String.valueOf(sumPrice + wprice));
        font.setText(imgFont);
        Glide.with(this).load(HttpUrl.picurl + imgId).into(img);
        areCours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking shows the original price string, checking shows price plus 8; e.g. 30
                // toggles between 38 and 30.
                if (isChecked) {
                    sum.setText(String.valueOf(sumPrice + wprice));
                } else {
                    sum.setText(userPrice);
                }
            }
        });
    }


    //        判断确定哪个支付方式
    private void setPay() {
        txtRequire = require.getText().toString().trim();
        userName = name.getText().toString().trim();
        String summ = sum.getText().toString();
        sumMoney = Float.parseFloat(summ);
        // An empty or whitespace-only name stops here with a toast; otherwise the checked radio
        // button picks the provider, WeChat being selected by default in initView.
        if (userName.length() > 0) {
            if (zfb.isChecked()) {
                artCouseAlipay();
            } else if (wx.isChecked()) {
                setArtCouseWXPay();
            }
        } else {
            Toast.makeText(FancyActivity.this, "您的姓名格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    //    支付宝支付
    private void artCouseAlipay() {
        if (designBook.isChecked()) {  //是否要设计书籍
            if (!TextUtils.isEmpty(userId)) {  //判断用户是否为空,不为空直接走支付
                // Same argument pattern as the WeChat path: the value after sumMoney is 1 when the
                // design-book box is checked and 2 when not, the value after txtRequire is 1 here
                // and 2 on the WeChat path, followed by the deadline and the band plus model
                // string from PayActivity.
                AliPayUtils.pay(this, userId, phone, userName,
                        Integer.valueOf(font_id), sumMoney, 1, txtRequire,
                        1, data, PayActivity.band + PayActivity.models, 0);
            } else {
                //如果用户时空的让他走登陆页面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

        } else {//不需要设计书籍时
            if (!TextUtils.isEmpty(userId)) {
                AliPayUtils.pay(this, userId, phone, userName,
                        Integer.valueOf(font_id), sumMoney, 2, txtRequire,
                        1, data, PayActivity.band + PayActivity.models, 0);

            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    //    微信支付
    private void setArtCouseWXPay() {
        if (designBook.isChecked()) {
            if (!TextUtils.isEmpty(userId)) {
                WXPayUtils.submitOrder(this, userId, phone, userName,
                        Integer.valueOf(font_id), sumMoney, 1, txtRequire,
                        2, data, PayActivity.band + PayActivity.models, 0);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else {//不要书籍
            if (!TextUtils.isEmpty(userId)) {
                WXPayUtils.submitOrder(this, userId, phone, userName,
                        Integer.valueOf(font_id), sumMoney, 2, txtRequire,
                        2, data, PayActivity.band + PayActivity.models, 0);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

}
