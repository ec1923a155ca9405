/*
 * Shows the details of one order and lets the user save its picture, play or download its videos,
 * and pay for a video add-on. onCreate binds the views and posts the order id from the "id" extra,
 * together with the stored user id, to HttpUrl.myOrderInfo. setListView fills the views and the
 * OrderAdapter list from the reply, and OrderAdapter reports row clicks back through OnClick. The
 * picture click and the download button share the imageUrl and flash_url fields with
 * onRequestPermissionsResult, so a download blocked on storage permission runs once the permission
 * is granted.
 */
package com.jalmedor.signature.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.adapter.OrderAdapter;
import com.jalmedor.signature.entity.Order;
import com.jalmedor.signature.utils.AliPayUtils;
import com.jalmedor.signature.utils.DownloadUtils;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.ListItemClickHelp;
import com.jalmedor.signature.utils.SaveImg;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.utils.WXPayUtils;
import com.jalmedor.signature.view.NoListView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity implements ListItemClickHelp{
    private ScrollView sc;
    Display display;
    int height;
    private LinearLayout back;
    private TextView shipin,riqi,xingming,biaohao,zhifu,comments,idea,leixing,money;
    PackageManager pm;
    private ImageView imageView;
    private NoListView listView;
    private Order order;
    private SharedPreferences sp;
    /**
     * Starts empty and is replaced by the server's info list only after a successful reply, so the
     * picture click checks it before indexing.
     */
    private List<Order.InfoBean> been = new ArrayList<>();
    /**
     * Indexed by the adapter row position in OnClick, so it must stay the same list the adapter
     * was built with.
     */
    private List<Order.FlashBean> flashBeen = new ArrayList<>();
    private OrderAdapter adapter;
    private Order.InfoBean infoBean;
    private String order_id;
    private RadioButton btnWx,btnZFB;
    private RelativeLayout root;
    private TextView sure;
    /**
     * Pending video download; exactly one of this and imageUrl is set by each download click, so
     * the permission callback knows which to fetch.
     */
    private String flash_url;
    private RequestQueue queue = NoHttp.newRequestQueue();
    /**
     * Both storage permissions are requested together under request code 1, but only the write
     * permission is checked before downloading and in the result.
     */
    private String[] per = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    boolean permission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        pm = this.getPackageManager();
        display = getWindowManager().getDefaultDisplay();
        // Screen height in pixels, used only to place the network-failure toast.
        height = display.getHeight();
        sc = (ScrollView) findViewById(R.id.sc);
        back = (LinearLayout) findViewById(R.id.order_Back);
        shipin = (TextView) findViewById(R.id.shipin);
        xingming = (TextView) findViewById(R.id.xingming);
        biaohao = (TextView) findViewById(R.id.biaohao);
        imageView = (ImageView) findViewById(R.id.order_img);
        zhifu = (TextView) findViewById(R.id.zhfu);
        shipin = (TextView) findViewById(R.id.shipin);
        riqi = (TextView) findViewById(R.id.riqi);
        leixing = (TextView) findViewById(R.id.leixing);
        money = (TextView) findViewById(R.id.money);
        //获取SharedPreferences
        sp = getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        //获取点击列表项的所点击的订单号
        order_id = getIntent().getStringExtra("id");

        listView = (NoListView) findViewById(R.id.order_listView);
        idea = (TextView) findViewById(R.id.idea);
        comments = (TextView) findViewById(R.id.comments);
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the same order id under the same "id" key this activity was
                // started with.
                startActivity(new Intent(OrderActivity.this, ModifyIdeaActivity.class).putExtra("id", order_id));
            }
        });
        sc.fullScroll(ScrollView.FOCUS_UP);
            //设置适配器数据填充
        setListView(sp.getString(SpUtils.USER_ID,""),order_id);
        Log.d("is",order_id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.this.finish();
            }
        });



        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单数据尚未加载
                if (been.isEmpty()) {
                    return;
                }
                // Clearing flash_url ensures that a permission grant arriving later saves only
                // this picture and not an earlier video.
                imageUrl = HttpUrl.picurl + been.get(0).getFont_pic_url();
                flash_url = null;
                    if (ContextCompat.checkSelfPermission(OrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(OrderActivity.this, per, 1);
                    } else {
                        SaveImg.downLoad(imageUrl, OrderActivity.this);
                        // Shown as soon as downLoad returns, without checking whether the save
                        // succeeded.
                        Toast.makeText(OrderActivity.this,"保存位置：已保存到相册中" , Toast.LENGTH_SHORT).show();
                    }

            }
        });
    }
    /**
     * Queues one POST under request what 0 and, on success, parses the body with Gson into Order.
     * The views and the list are filled only when the code is 200; any other code leaves them as
     * they were in the layout.
     */
    private void setListView(String userId,String font_type){
        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.myOrderInfo, RequestMethod.POST);
        stringRequest.add("user_id",userId);
        stringRequest.add("order_id",font_type);
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                order = gson.fromJson(response.get(),Order.class);
                if(order.getCode()==200){
                    been = order.getInfo();
                    // Only the first info entry is shown; an info list that is empty on a 200
                    // reply would make get(0) throw.
                    infoBean = been.get(0);
                    Log.i("xss","000000000000"+response.get());
                    biaohao.setText(infoBean.getOut_alipay_no());
                    leixing.setText(infoBean.getFont()
                    );
                    Glide.with(OrderActivity.this).load(HttpUrl.picurl + infoBean.getFont_pic_url()).into(imageView);
                    riqi.setText(infoBean.getTarget_date());
                    zhifu.setText(infoBean.getPay_name());
                    xingming.setText(infoBean.getDesign_name());

                    idea.setText(infoBean.getDesign_draft());
                    // "1" shows the video label with no text in black; "2" also shows the price
                    // and makes the label open the payment sheet; any other value leaves both
                    // views unchanged.
                    if(infoBean.getIs_flash().equals("1")){
                        shipin.setText("");
                        shipin.setVisibility(View.VISIBLE);
                        shipin.setTextColor(Color.BLACK);
                    }else if(infoBean.getIs_flash().equals("2")){
                        shipin.setVisibility(View.VISIBLE);
                        money.setVisibility(View.VISIBLE);
                        shipin.setBackgroundResource(R.drawable.yanzheng);
                        shipin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDialog();
                            }
                        });
                    }
                    flashBeen = order.getFlash();
                    // The application context is passed, and this activity is registered as the
                    // click helper, so row buttons end up in OnClick.
                    adapter = new OrderAdapter(flashBeen,getApplicationContext());
                    adapter.setHelp(OrderActivity.this);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast toast =  Toast.makeText(getApplicationContext(),"网络连接失败，请检查网络！！",Toast.LENGTH_LONG);
                // The toast is pinned to the top and pushed down by one eighth of the screen, for
                // example 240 px on a 1920 px tall display.
                toast.setGravity(Gravity.TOP,0,height/8);
                toast.show();
            }
        });
    }
    private String imageUrl;

    @Override
    public void OnClick(View item, View parent, int position, int which) {
        switch (which){
            case R.id.order_paly:
                Intent intent = new Intent(OrderActivity.this,PlayVideoActivity.class);
                intent.putExtra("flashUrl",HttpUrl.picurl+flashBeen.get(position).getFlash_url());
                startActivity(intent);
                break;
            case R.id.order_xiazai:
                flash_url = HttpUrl.picurl+flashBeen.get(position).getFlash_url();
                // Nulled so that the permission callback does not also save the picture.
                imageUrl = null;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, per, 1);
                } else {
                    DownloadUtils.downLoad(flash_url, this);
                    Toast.makeText(OrderActivity.this,"已保存到相册中", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Builds a bottom sheet with two radio buttons whose backgrounds are swapped to mark the
     * checked one. It stretches the sheet to the full screen width, shows it with the first choice
     * preselected and then attaches the confirm handler.
     */
    private void setDialog() {
        Dialog mCameraDialog = new Dialog(this, R.style.BottomDialog);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.bottom_dialog, null);
        //初始化视图
        mCameraDialog.setContentView(root);
        btnWx = (RadioButton) root.findViewById(R.id.wx);
        btnZFB = (RadioButton) root.findViewById(R.id.zhifubao);
        RadioGroup ll1 = (RadioGroup) root.findViewById(R.id.ll1);
        ll1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.zhifubao:
                        btnZFB.setBackgroundResource(R.drawable.yanzheng);
                        btnWx.setBackgroundResource(R.drawable.yanzhenggray);
                        break;
                    case R.id.wx:
                        btnWx.setBackgroundResource(R.drawable.yanzheng);
                        btnZFB.setBackgroundResource(R.drawable.yanzhenggray);
                        break;
                }
            }
        });
        sure = (TextView) root.findViewById(R.id.sure);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // Two zero measure specs mean unspecified with no size limit, so the measured height is
        // the layout's natural height, which becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
        // Checking it inside the group also fires the change listener above, which sets the same
        // backgrounds.
        btnWx.setChecked(true);
        btnWx.setBackgroundResource(R.drawable.yanzheng);
        // Must come after sure, btnWx and btnZFB are assigned above, because the handler reads
        // those fields.
        setOnClick();
    }

    /**
     * On confirm, the checked button decides the call: the Alipay branch passes "1" and the WeChat
     * branch passes "2", with the same user id, order id and "10" in both.
     */
    private void setOnClick() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnZFB.isChecked()){
                    AliPayUtils.setAddFlash(OrderActivity.this,sp.getString(SpUtils.USER_ID,""),order_id,"1","10");
                }else if(btnWx.isChecked()){
                    WXPayUtils.setAddFlash(OrderActivity.this,sp.getString(SpUtils.USER_ID,""),order_id,"2","10");
                }

            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       // Only request code 1 with a non-empty result is handled, and only the first result, the
       // write permission, decides the outcome.
       if(requestCode==1&&grantResults.length>0){
           if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
               //只下载已请求过的内容
               if (imageUrl != null) {
                   SaveImg.downLoad(imageUrl, this);
               }
               if (flash_url != null) {
                   DownloadUtils.downLoad(flash_url, OrderActivity.this);
               }
           }else {
               Toast.makeText(OrderActivity.this, "您拒绝了该权限，请应用管理里面打开", Toast.LENGTH_SHORT).show();
           }
       }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops the queued order request from calling back into views of a
        // destroyed activity.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }
}
