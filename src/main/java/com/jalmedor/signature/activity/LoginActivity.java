/*
 * Login screen offering phone-and-password login plus QQ and WeChat login through the Tencent
 * SDKs. The phone login and the QQ path post to the same login URL, with login_type "1" or "3". On
 * a 200 reply the user id, name and phone go into shared preferences, where other screens look for
 * USER_ID to decide whether a user is logged in, and the activity closes. onCreate also binds a
 * location service; a handler message from it fills the static citys field, which is sent as
 * user_address. The static instence field points at the live activity and is cleared in onDestroy.
 */
package com.jalmedor.signature.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.LoginBean;
import com.jalmedor.signature.service.MyPhoneAreaService;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.StringUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back; //返回按钮
    private EditText phone; // 手机号
    private EditText password; // 密码
    private TextView forget; // 忘记密码
    private TextView reg; // 注册
    private Button btnLogin; //登录
    private String phoneNum; // 用户手机号

    private SharedPreferences sp;

    private String user_id; //用户id
    private String user_name;

    /**
     * Static copy of the user phone from the last successful login reply on either path; it is
     * also saved under PHONE_NUMBER.
     */
    public static String phone_login;

    private Intent intent;
    private static String QQ_APPID = "YOUR_QQ_APP_ID"; //QQ登陆APPID
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to this activity only while it
     * exists.
     */
    public static LoginActivity instence;
    private ImageButton login_QQ;
    private ImageButton login_Wx;
    private UserInfo userInfo;
    private Tencent mTencent;
    private BaseUiListener uiListener;
    /**
     * openId comes from the QQ auth reply and is sent as third_num; nickname comes from the QQ
     * user info and is sent as third_name.
     */
    private static String openId;
    private static String nickname;
    private LinearLayout ll_loding;// 加载框

    private Intent locyIntent; //获取手机地址的service
    /**
     * Stays null until the location handler receives a message while the service is bound, so a
     * login sent earlier passes a null city.
     */
    public static String citys; // 城市
    /**
     * Brand and model are joined with no separator; for example, brand ABC and model 123 give
     * ABC123.
     */
    public static String phone_type = Build.BRAND+Build.MODEL; //手机型号
    private Intent i = getIntent();
    private String phoneExtra;
    private String phones;
    private MyPhoneAreaService.MyBinder binder;//调用服务

    /**
     * Makes setLocationInfo bind the service at most once per activity instance.
     */
    private boolean isBinder=false;

    Display display;
    /**
     * Used for login error toasts placed height / 13 from the top, e.g. 1920 gives 147.
     */
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        display = getWindowManager().getDefaultDisplay();//获取屏幕高度
        height = display.getHeight();
        // NoHttp must be initialized before any request is built; doing it in onCreate comes
        // before any click can send one.
        NoHttp.initialize(getApplication());
        IWXAPI api= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        api.registerApp("YOUR_WX_APP_ID");
        initView();
        // sp is assigned after initView, but the listeners wired there can only fire after
        // onCreate returns, so sp is set by then.
        sp = this.getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        instence = this;
        // locyIntent must exist before setLocationInfo, which binds with it.
        locyIntent=new Intent(this, MyPhoneAreaService.class);
        setLocationInfo(); //获取定位
        phoneExtra= getIntent().getStringExtra("phone");
        phones = getIntent().getStringExtra("phones");
        // When a non-empty "phone" extra is present, the field is filled with the USER_NAMEs value
        // saved by the last phone login, not with the extra itself.
        if(!TextUtils.isEmpty(phoneExtra)){
            phone.setText(sp.getString(SpUtils.USER_NAMEs, ""));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnLogin = (Button) findViewById(R.id.login_login);
        forget = (TextView) findViewById(R.id.login_forget);
        login_QQ = (ImageButton) findViewById(R.id.login_QQ); //QQ第三方登陆
        login_Wx = (ImageButton) findViewById(R.id.login_wx); //VX第三方登陆
        back = (LinearLayout) findViewById(R.id.login_back);// 返回按钮
        phone = (EditText) findViewById(R.id.login_phone); // 手机号
        password = (EditText) findViewById(R.id.login_password); // 密码
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding); //登陆时的动画
        reg = (TextView) findViewById(R.id.login_reg); // 注册按钮
        btnLogin.setOnClickListener(this);
        forget.setOnClickListener(this);
        back.setOnClickListener(this);
        reg.setOnClickListener(this);
        login_Wx.setOnClickListener(this);
        login_QQ.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back: // 返回按钮
                this.finish();
                break;
            case R.id.login_reg: // 免费注册
                intent = new Intent(this, RegActivity.class);
                startActivity(intent);
                break;
            case R.id.login_login: // 登录
                setLogin();
                break;
            case R.id.login_forget: // 忘记密码
                intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_QQ:
                // The loading panel is hidden again by the QQ callbacks on success, error or
                // cancel.
                setQQLogin(); //点击第三方登陆时显示加载框
                ll_loding.setVisibility(View.VISIBLE);
                break;
            case R.id.login_wx:
                ll_loding.setVisibility(View.VISIBLE);
                setWXLogin();
                break;

        }
    }

    /**
     * 登录
     */
    private void setLogin() {

        phoneNum = phone.getText().toString().trim();
        String pass = password.getText().toString().trim();
        // The phone number is checked first, so an invalid number reports the phone error even if
        // the password is also wrong.
        if (StringUtils.isPhoneNumberValid(phoneNum)) {
            // The trimmed password must be 6 to 31 characters long: 5 and 32 are both rejected.
            if (pass.length() > 5 && pass.length() < 32) {
                // "1" marks a phone-and-password login.
                setLoginInfo(phoneNum,pass, "1",citys,phone_type);
            } else {
                Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "手机号格式不对，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送登录信息访问网络
     * @param phone         手机号
     * @param password      密码
     * @param login_type    登陆方式
     * @param phone_type
     */
    private void setLoginInfo(String phone,String password,String login_type,String city,String phone_type) {
        // 登陆
        Request<String> codeResultRequest = NoHttp.createStringRequest(HttpUrl.UserLogin, RequestMethod.POST);
        codeResultRequest.add("login_type", login_type);
        // "phe" and "pwd" are the field names the login endpoint expects for phone and password.
        codeResultRequest.add("phe", phone);
        codeResultRequest.add("pwd", password);
        codeResultRequest.add("user_address", city);
        codeResultRequest.add("phone_type",phone_type);
        RequestQueue queue= NoHttp.newRequestQueue();
        queue.add(1, codeResultRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("wch",""+ response.get());
                Gson gson = new Gson();
                LoginBean loginBean=gson.fromJson(response.get(),LoginBean.class);
                // Only code 200 carries user info; any other code shows the server's message
                // instead.
                if(loginBean.getCode()==200){//200时账号密码正确返回用户信息
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    sp.edit().putString(SpUtils.USER_ID,loginBean.getInfo().getUser_id()+"").commit();
                    sp.edit().putString(SpUtils.USER_NAME,loginBean.getInfo().getUser_name()).commit();
                    // The same user name is kept under a second key; onCreate reads that key to
                    // prefill the phone field.
                    sp.edit().putString(SpUtils.USER_NAMEs,loginBean.getInfo().getUser_name()).commit(); // 记录用户手机号
                    user_id=loginBean.getInfo().getUser_id();
                    MyApplicion mapplication = new MyApplicion();
                    mapplication.setUser_id(user_id);
                    ll_loding.setVisibility(View.GONE); //请求成功发送登陆成功的提示后就隐藏加载框
                    LoginBean.InfoBean user_phone=loginBean.getInfo();
                    phone_login=user_phone.getUser_phone();
                    sp.edit().putString(SpUtils.PHONE_NUMBER,phone_login).commit();
                    LoginActivity.this.finish();
                }else{
                    Toast toast = Toast.makeText(LoginActivity.this, loginBean.getMessage(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, height/13);  //位置
                    toast.show();
                    // The unregistered case is recognized by an exact match on the server's
                    // message text, and RegActivity then opens with the typed number as its
                    // "phone" extra.
                    if(loginBean.getMessage().equals("手机号未注册，请重新注册")){//当输入的电话号码未注册时，跳到注册页时带着手机号
                        Intent intent=new Intent(LoginActivity.this,RegActivity.class);
                        intent.putExtra("phone",phoneNum);
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // The toast shows the exception's own text rather than a fixed message.
                Toast.makeText(LoginActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
                ll_loding.setVisibility(View.GONE);
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after success or failure, so the queue created for this one
                // request is stopped either way.
                queue.stop();
            }
        });
    }

    /**
     * 微信登陆
     */
    private void setWXLogin(){
        IWXAPI wxapi=WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        // The request goes out only when the WeChat app is installed; otherwise a toast says so.
        if(wxapi!= null&&wxapi.isWXAppInstalled()){
            final SendAuth.Req req=new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile; the SDK returns state with
            // the authorization reply.
            req.scope="snsapi_userinfo";
            req.state="wechat_sdk_demo_test";
            wxapi.sendReq(req);
        }else{
            Toast.makeText(LoginActivity.this,"您尚未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QQ登陆
     */
    private void setQQLogin(){
        mTencent =Tencent.createInstance(QQ_APPID,getApplicationContext());
        // uiListener is kept in a field because onActivityResult must hand the same listener to
        // Tencent.onActivityResultData.
        uiListener=new BaseUiListener();
        // "all" requests every permission scope from QQ login.
        mTencent.login(this,"all",uiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the QQ login request code are routed to uiListener, and super is called
        // only in that branch.
        if(requestCode==Constants.REQUEST_LOGIN){
            Tencent.onActivityResultData(requestCode,resultCode,data,uiListener);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Receives the QQ login reply. onComplete copies openid, expires_in and access_token into
     * mTencent so that getQQToken returns an authorized token, then fetches the user profile. The
     * nested listener sends nickname and openId to the server through the five-argument
     * setQQLogin.
     */
    private class BaseUiListener implements IUiListener{
        @Override
        public void onComplete(Object reponse) {
            // The cast assumes the SDK delivers the login reply as a JSONObject.
            JSONObject jsonObject= (JSONObject) reponse;
            try {
                openId=jsonObject.getString("openid");
                String expirs=jsonObject.getString("expires_in");
                String access_token=jsonObject.getString("access_token");
                mTencent.setOpenId(openId);
                // The token and expiry must be set before getQQToken, or the user-info request
                // would carry no credentials.
                mTencent.setAccessToken(access_token,expirs);
                QQToken qqToken=mTencent.getQQToken();
                userInfo=new UserInfo(getApplicationContext(),qqToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // A null profile reply is ignored with no toast.
                        if (o != null) {
                            JSONObject json= (JSONObject) o;
                            try {
                                // ret and gender are read but not used; a missing key still aborts
                                // the upload, and the user is told the login failed.
                                json.getInt("ret");
                                nickname=json.getString("nickname");
                                json.getString("gender");
                                //上传
                                setQQLogin("3", nickname, openId, citys, phone_type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this,"登录失败", Toast.LENGTH_SHORT).show();
                                ll_loding.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Toast.makeText(LoginActivity.this,"登录失败："+uiError.toString(), Toast.LENGTH_SHORT).show();
                        ll_loding.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(LoginActivity.this,"登录取消："+"", Toast.LENGTH_SHORT).show();
                        ll_loding.setVisibility(View.GONE);
                    }
                });
                // This log runs right after the user-info request starts, so nickname still holds
                // its earlier static value, or null.
                Log.d("TAG",nickname+";"+expirs);
            } catch (JSONException e) {
                // If any of the three keys is missing, the exception is printed and the user-info
                // request is never made.
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginActivity.this,"登录失败："+uiError.toString(), Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this,"登录取消："+"", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    /**
     * 访问网络
     * @param login_type
     * @param third_name
     * @param third_num
     * @param city
     * @param phone_type
     */
    private void setQQLogin(String login_type,String third_name,String third_num,String city,String phone_type){
        Log.i("wch", login_type+";"+third_name+";"+third_num+";"+city+";"+phone_type);
        Request<String> stringRequest= NoHttp.createStringRequest(HttpUrl.UserLogin, RequestMethod.POST);
        // "3" marks the QQ third-party login.
        stringRequest.add("login_type",login_type);
        stringRequest.add("third_name",third_name);
        stringRequest.add("third_num",third_num);
        stringRequest.add("user_address",city);
        stringRequest.add("phone_type",phone_type);
        RequestQueue q= NoHttp.newRequestQueue();
        q.add(1, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("wch",""+response.get());
                Gson gson=new Gson();
                LoginBean loginBean=gson.fromJson(response.get(),LoginBean.class);
                // Any other code shows the server's message and hides the loading panel.
                if(loginBean.getCode()==200){
                    user_id=loginBean.getInfo().getUser_id();
                    user_name=loginBean.getInfo().getUser_name();
                    // The same preferences file is fetched again; it is the one sp already refers
                    // to.
                    sp = getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
                    sp.edit().putString(SpUtils.USER_ID,user_id).commit();
                    sp.edit().putString(SpUtils.USER_NAME,user_name).commit();
                    MyApplicion mapplication = new MyApplicion();
                    mapplication.setUser_id(user_id);
                    // finish only schedules closing, so the lines after it still run and save the
                    // phone number.
                    LoginActivity.this.finish();
                    LoginBean.InfoBean ph=loginBean.getInfo();
                    phone_login=ph.getUser_phone();
                    ll_loding.setVisibility(View.GONE);
                    sp.edit().putString(SpUtils.PHONE_NUMBER,phone_login).commit();
                }else{
                    // On any code other than 200 the server's message is shown and the loading
                    // panel is hidden.
                    Toast.makeText(LoginActivity.this,loginBean.getMessage(), Toast.LENGTH_SHORT).show();
                    ll_loding.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(LoginActivity.this,"登录失败", Toast.LENGTH_SHORT).show();
                ll_loding.setVisibility(View.GONE);
            }

            @Override
            public void onFinish(int what) {
                // Stops the queue created for this one request once it has finished.
                q.stop();
            }
        });
    }

    /**
     * 定位
     */
    private void setLocationInfo(){
        if(!isBinder) {
            isBinder=true;
            // BIND_AUTO_CREATE starts the service if it is not already running.
            bindService(locyIntent, conn, BIND_AUTO_CREATE);
            // The handler is registered on the service class itself, and onDestroy clears it
            // again.
            MyPhoneAreaService.setHandler(handler);
        }
    }

    /**
     * Created on the main thread, so messages are handled there. Only what 0 is acted on, and only
     * once the binder is connected; earlier messages leave citys unchanged.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            if(msg.what==0&&binder!=null){
                citys=binder.getLocation();
            }
        }
    };

    private ServiceConnection conn=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is stored so the handler can ask it for the location.
            binder=(MyPhoneAreaService.MyBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onDestroy() {
        // Unbinds the connection made in setLocationInfo and clears the static handler and
        // instance references.
        unbindService(conn);
        MyPhoneAreaService.setHandler(null);
        instence = null;
        super.onDestroy();
    }
}
