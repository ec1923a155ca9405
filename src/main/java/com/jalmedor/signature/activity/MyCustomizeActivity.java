/*
 * Shows the details of one custom order and lets the user save its pictures, or play and save its
 * videos. The order id from the "id" intent extra and the stored user id are posted to the
 * order-info endpoint. On a reply code of 200, the first info entry fills the text views, and two
 * adapters are built: one over its font pictures and one over the order's flash list. Taps inside
 * list rows come back through OnClick with the tapped view's id and the row position. Downloads
 * need write-storage permission; when it is missing, the URL is kept in a field and the download
 * runs from onRequestPermissionsResult once permission is granted.
 */
package com.jalmedor.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.adapter.BindFlashAdapter;
import com.jalmedor.signature.adapter.ImgAdapter;
import com.jalmedor.signature.entity.MyCSign;
import com.jalmedor.signature.utils.DownloadUtils;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.ListItemClickHelp;
import com.jalmedor.signature.utils.Permission;
import com.jalmedor.signature.utils.SaveImg;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.view.NoListView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyCustomizeActivity extends AppCompatActivity implements View.OnClickListener,ListItemClickHelp {
    private LinearLayout back;
    private NoListView imgListView;
    private NoListView flashListView;
    private TextView name, date, pay, type, idea, bianhao,is_flash;
    private ImgAdapter imgAdapter;
    private BindFlashAdapter adapter;
    /**
     * These lists are replaced whole by each successful reply. Row positions reported by the
     * adapters index into picBeen and fBean, so those lists must stay the ones the adapters were
     * built with.
     */
    private List<MyCSign.InfoBean.FontPicBean> picBeen = new ArrayList<>();
    private List<MyCSign.FlashBean> fBean = new ArrayList<>();
    private List<MyCSign.InfoBean> iBean = new ArrayList<>();
    private MyCSign.InfoBean infoBean;
    private MyCSign.InfoBean.FontPicBean pBean;
    private SharedPreferences sp;
    private ImageView img;
    private MyCSign order;
    private ScrollView scrollView;
    private PackageManager pm;
    private boolean permission;//相册读写权限
    private String flash_url,imgUrl;
    Display display;
    int height;
    private Bitmap bitmap;
    /**
     * Both storage permissions are requested together with request code 1, which
     * onRequestPermissionsResult checks.
     */
    private String[]per={"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customize);
        pm = this.getPackageManager(); //获取包管理器
        permission = Permission.lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE", this);
        initView();
        scrollView.scrollTo(48, 17);

    }

    private void initView() {
        imgListView = (NoListView) findViewById(R.id.img_listView);
        flashListView = (NoListView) findViewById(R.id.flash_listView);
        back = (LinearLayout) findViewById(R.id.ms_back);
        name=(TextView)findViewById(R.id.dz_xingming);
        date=(TextView)findViewById(R.id.dz_riqi);
        pay=(TextView)findViewById(R.id.dz_zhfu);
        type=(TextView)findViewById(R.id.dz_leixing);
        idea=(TextView)findViewById(R.id.idea_);
        bianhao=(TextView)findViewById(R.id.dz_biaohao);
        is_flash=(TextView)findViewById(R.id.dz_shipin);
        scrollView=(ScrollView)findViewById(R.id.sc_img);
        back.setOnClickListener(this);
        sp=getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        String id=getIntent().getStringExtra("id");
        // onResume also runs after onCreate, so on first display the same request is sent again
        // from there.
        setListView(sp.getString(SpUtils.USER_ID,""),id);    //请求网络
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ms_back:
                finish();break;

            default:
                break;
        }

    }
    /**
     *当activity再次回到前台时调用，再次从网络获取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        String id = getIntent().getStringExtra("id");
        setListView(sp.getString(SpUtils.USER_ID,""),id);    //onResume请求网络
    }

    //查看我的定制单详情
    private void setListView(String userId, String font_type) {
        final Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.myOrderInfo, RequestMethod.POST);
        stringRequest.add("user_id", userId);
        // The parameter named font_type carries the order id taken from the intent, and it is sent
        // as order_id.
        stringRequest.add("order_id", font_type);
        final RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("xss", response.get());
                Gson gson = new Gson();
                order = gson.fromJson(response.get(), MyCSign.class);
                // Only code 200 updates the screen; any other code leaves the views and lists as
                // they were and shows no message.
                if (order.getCode() == 200) {
                    iBean = order.getInfo();
                    // Only the first info entry is displayed. The reply must hold at least one
                    // entry, because get(0) throws IndexOutOfBoundsException on an empty list.
                    infoBean=iBean.get(0);
                    bianhao.setText(infoBean.getOut_alipay_no());
                    pay.setText(infoBean.getPay_name());
                    name.setText(infoBean.getDesign_name());
                    date.setText(infoBean.getTarget_date());
                    Log.e("ss",infoBean.getUpdate_number());
                    type.setText(infoBean.getFont());
                    idea.setText(infoBean.getDesign_draft());
                    picBeen = iBean.get(0).getFont_pic();
                    // A new adapter is built on each successful reply, so a refresh from onResume
                    // rebinds the list to the new picture data. The activity registers itself as
                    // the receiver of row clicks.
                    imgAdapter = new ImgAdapter(picBeen, getApplicationContext());
                    imgAdapter.setHelp(MyCustomizeActivity.this);
                    imgListView.setAdapter(imgAdapter);

                    // The flash list is read from the top level of the reply, not from the info
                    // entry.
                    fBean=order.getFlash();
                    adapter=new BindFlashAdapter(fBean,getApplicationContext());
                    adapter.setHelp(MyCustomizeActivity.this);
                    flashListView.setAdapter(adapter);

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast toast = Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络！！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, height / 8);
                toast.show();
            }

            @Override
            public void onFinish(int what) {
                // Each fetch builds its own queue, and stopping it here ends that queue's dispatch
                // after its one request, on success or failure.
                queue.stop();
            }
        });

    }

    @Override
    public void OnClick(View item, View parent, int position, int which){
        // which is the id of the view tapped inside the row, and position is the row index.
        // img_image saves a picture, order_paly opens the player and order_xiazai saves a video;
        // any other id does nothing.
        switch (which){
            case R.id.img_image:    //下载图片
                // Server paths are relative, so HttpUrl.picurl is put in front. Clearing flash_url
                // marks the image as the only pending download in case permission has to be asked
                // for first.
                imgUrl= HttpUrl.picurl+picBeen.get(position).getFont_pic_url();
                flash_url=null;
            // When permission is missing, the prompt is shown and the save waits for
            // onRequestPermissionsResult. When it is already granted, the save starts at once and
            // the toast is shown as soon as the call returns.
            if(ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,per,1);
            }else {
                SaveImg.downLoad(imgUrl,MyCustomizeActivity.this);
                Toast.makeText(MyCustomizeActivity.this,"已保存到相册中",Toast.LENGTH_SHORT).show();

            }
                break;
            case R.id.order_paly:   //跳转到视屏播放界面
                Intent intent=new Intent(this,PlayVideoActivity.class);
                // Playback needs no storage permission; the full URL goes to PlayVideoActivity in
                // the flashUrl extra.
                intent.putExtra("flashUrl", HttpUrl.picurl+fBean.get(position).getFlash_url());
                startActivity(intent);
                break;
            case R.id.order_xiazai: //下载视频
                flash_url=HttpUrl.picurl+fBean.get(position).getFlash_url();
                // Clearing imgUrl makes the video the only pending download, mirroring the image
                // case.
                imgUrl=null;
                if(ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")!=PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,per,1);
                }else {
                    DownloadUtils.downLoad(flash_url,MyCustomizeActivity.this);
                    Toast.makeText(MyCustomizeActivity.this,"已保存到相册中",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 请求权限结果的回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // The request code does not record which download triggered the prompt; each tap clears
        // the other kind's URL, so only the last tapped download runs from here.
        if(requestCode==1){
            // Android returns empty result arrays when the permission request is interrupted; in
            // that case nothing is downloaded and no toast appears.
            if(grantResults.length>0){
                // Only the first result, for write storage, decides the outcome; the read-storage
                // result is not checked.
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    if (imgUrl != null) {
                        SaveImg.downLoad(imgUrl,MyCustomizeActivity.this);
                    }
                    if (flash_url != null) {
                        DownloadUtils.downLoad(flash_url,MyCustomizeActivity.this);
                    }
                }else {
                    Toast.makeText(this,"您拒绝了该权限，请应用管理里面打开",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
