/*
 * Shows one signature style's detail page and leads on to purchase. onCreate reads the font_id and
 * font extras, then initView sizes the views from the display and sends two requests on the shared
 * NoHttp queue: netWorking posts font_id and fills the large picture and the video cover, storing
 * the video URL in flash; setIv_pic2 fetches designer data for the second picture. Tapping the
 * cover plays the video only once flash is set, and the player callback plus
 * onConfigurationChanged switch between a portrait layout and full-screen landscape. onDestroy
 * cancels and stops the queue.
 */
package com.jalmedor.signature.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.Designer;
import com.jalmedor.signature.utils.HttpUrl;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout back;
    private Button btnDesign;
    private TextView tv_title;
    private SuperVideoPlayer search_video;
    private ImageView iv_play, iv_pic, iv_pic2;
    /**
     * flash stays null until the detail request succeeds, which is why the play click checks it
     * before parsing a URI; font_id is both posted to the server and forwarded to PayActivity.
     */
    private String flash, font_id;
    private String font;
    /**
     * Shared by netWorking and setIv_pic2; onDestroy cancels and stops it so pending requests do
     * not outlive the page.
     */
    private RequestQueue queue = NoHttp.newRequestQueue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        font_id = getIntent().getStringExtra("font_id");
        font = getIntent().getStringExtra("font");
        setContentView(R.layout.activity_design);
        initView();
        setData();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.design_Back);
        btnDesign = (Button) findViewById(R.id.design_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        search_video = (SuperVideoPlayer) findViewById(R.id.search_video);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic2 = (ImageView) findViewById(R.id.iv_pic2);
        btnDesign.setOnClickListener(this);
        tv_title.setText(font);
        back.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        search_video.setVideoPlayCallback(mVideoPlayCallback);

        // The cover and the player both get 30% of the display height and 91% of its width, so the
        // player appears exactly where the cover was; e.g. on a 1080x1920 display both become
        // 982x576 px (1080*0.91=982.8, truncated).
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_play.getLayoutParams();
        linearParams.height = (int) (height * 0.30f);
        linearParams.width = (int) (width * 0.91f);
        iv_play.setLayoutParams(linearParams);
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) search_video.getLayoutParams();
        linearParams1.height = (int) (height * 0.30f);
        linearParams1.width = (int) (width * 0.91f);
        search_video.setLayoutParams(linearParams1);

        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
        // The big picture is as wide as the display and three times as tall, e.g. 1080x3240; the
        // second picture uses a 1:1.5 ratio, e.g. 1080x1620.
        linearParams2.height = width*3;
        linearParams2.width = width;
        iv_pic.setLayoutParams(linearParams2);

        LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) iv_pic2.getLayoutParams();
        linearParams3.height = (int) (width * 1.5);
        linearParams3.width = width;
        iv_pic2.setLayoutParams(linearParams3);

        // Requests start only after every view is found, because their callbacks load images
        // straight into iv_pic, iv_play and iv_pic2.
        netWorking();
        setIv_pic2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.design_Back:   //返回
                finish();
                break;
            case R.id.iv_play:        //视频播放
                if (flash == null) {   //视频地址尚未取得
                    break;
                }
                iv_play.setVisibility(View.GONE);
                search_video.setVisibility(View.VISIBLE);
                // The controller stays visible during playback; the cover is hidden and the player
                // shown in its place before loadAndPlay starts from position 0.
                search_video.setAutoHideController(false);
                Uri uri = Uri.parse(flash);
                search_video.loadAndPlay(uri, 0);
                break;
            case R.id.design_btn:    //马上去设计
                // Forwards the launch extras to PayActivity: the incoming font becomes title,
                // while price, imgId and font_id keep their keys.
                Intent intent = new Intent(this, PayActivity.class);
                Intent intent1 = getIntent();
                String title = intent1.getStringExtra("font");
                String imgid = intent1.getStringExtra("imgId");
                String price = intent1.getStringExtra("price");
                intent.putExtra("title", title);
                intent.putExtra("price", price);
                intent.putExtra("imgId", imgid);
                intent.putExtra("font_id", font_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void setData() {
    }

    //    视频

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Closing restores the cover and, if landscape had been requested for full screen,
            // returns to portrait.
            search_video.close();
            iv_play.setVisibility(View.VISIBLE);
            search_video.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Toggles on the orientation this activity requested, not the device's actual
            // rotation: from landscape it asks for portrait with the shrunk controller, otherwise
            // landscape with the expanded one; the resulting resize happens in
            // onConfigurationChanged.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                search_video.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                search_video.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            // The cover replaces the player, so another tap on it loads and plays the video again.
            iv_play.setVisibility(View.VISIBLE);
            search_video.setVisibility(View.GONE);
        }
    };

    private void netWorking() {
        Request<String> request = NoHttp.createStringRequest(HttpUrl.SignaDetail, RequestMethod.POST);
        request.add("font_id", font_id);
        queue.add(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                try {
                    // Expects an info object holding bigpic, flash and flashpic, each a path
                    // appended to HttpUrl.picurl; a missing key or malformed body throws
                    // JSONException and gets the same toast as a network failure.
                    JSONObject bean = new JSONObject(response.get()).getJSONObject("info");
                    String iv = bean.getString("bigpic");
                    String flas = bean.getString("flash");
                    String flashpic = bean.getString("flashpic");
                    flash = HttpUrl.picurl + flas;
                    Log.d("xxx", flash);
                    Glide.with(DesignActivity.this).load(HttpUrl.picurl + iv).into(iv_pic);
                    Glide.with(DesignActivity.this).load(HttpUrl.picurl + flashpic).into(iv_play);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DesignActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(DesignActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only once initView has assigned the player. Landscape goes full screen; the local
        // names are swapped, but the player's height still receives getHeightInPx and its width
        // getWidthInPx.
        if (search_video != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横向
                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float height = DensityUtil.getWidthInPx(this);
                float width = DensityUtil.getHeightInPx(this);
                search_video.getLayoutParams().height = (int) width;
                search_video.getLayoutParams().width = (int) height;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait clears the full-screen flag and gives the player the full screen width
                // with a fixed 200dp height, unlike the 91% by 30% size set in initView.
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.dip2px(this, 200.f);
                search_video.getLayoutParams().height = (int) height;
                search_video.getLayoutParams().width = (int) width;
            }
        }
    }

    private void resetPageToPortrait(){
        // Acts only if landscape was requested, so closing in portrait leaves orientation
        // untouched.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            search_video.setPageType(MediaController.PageType.SHRINK);
        }
    }

    private void setIv_pic2() {

        Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.Designer, RequestMethod.GET);
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                Log.d("xys",response.get());
                Gson gson=new Gson();
                // Gson maps the body onto Designer; only a code of 200 is used, and then only the
                // first info entry's smallpic goes into iv_pic2. Failures are ignored, leaving
                // iv_pic2 empty.
                Designer designer = gson.fromJson(response.get(), Designer.class);
                if (designer.getCode()==200)
                {
                    Designer.InfoBean infoBean = designer.getInfo().get(0);
                    Glide.with(DesignActivity.this).load(HttpUrl.picurl+infoBean.getSmallpic()).into(iv_pic2);
                    Log.d("xys",infoBean.getSmallpic());
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling before stopping drops requests still queued from netWorking and setIv_pic2.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }
}
