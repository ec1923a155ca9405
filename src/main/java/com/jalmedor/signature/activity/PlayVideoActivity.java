/*
 * Plays a video from the URL passed in the launching Intent's "flashUrl" extra, and the player can
 * expand to full screen. onCreate inflates the layout, and initView finds the SuperVideoPlayer,
 * registers the callback object and starts playback at position 0. The callback handles three
 * events: closing, toggling orientation and finishing playback. On close it restores portrait
 * through resetPageToPortrait and then finishes the activity.
 */
package com.jalmedor.signature.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.jalmedor.signature.R;

/**
 * 播放视频的界面
 */
public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener{
    private String flashUrl;
    private SuperVideoPlayer search_vide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initView();
    }

    private void initView() {
        //获取链接进行展开 此界面可以展开到全屏
        flashUrl = getIntent().getStringExtra("flashUrl");
        search_vide = (SuperVideoPlayer) findViewById(R.id.search_vide);
        search_vide.setVideoPlayCallback(mVideoPlayCallback);
        search_vide.setVisibility(View.VISIBLE);
        search_vide.setAutoHideController(false);
        // Uri.parse needs a non-null string, so the activity expects the "flashUrl" extra to be
        // present.
        Uri uri = Uri.parse(flashUrl);
        search_vide.loadAndPlay(uri, 0);
    }

        /**
         * Built as a field initializer, so it already exists when initView hands it to the player.
         * Its methods use search_vide, which is only assigned in initView.
         */
        private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        /**
         * 关闭视频的回调
         */
        @Override
        public void onCloseVideo() {
            search_vide.close();
            search_vide.setVisibility(View.GONE);
            resetPageToPortrait();
            finish();
        }

        /**
         * 切换横竖屏的回调
         */
        @Override
        public void onSwitchPageType() {
            // Toggles orientation. If landscape was requested it goes back to portrait with
            // SHRINK; in any other case, including unspecified, it asks for landscape with EXPAND.
            // This keeps the controller's page type matched to the orientation.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                search_vide.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                search_vide.setPageType(MediaController.PageType.EXPAND);
            }
        }

        /**
         * 播放完成回调
         */
        @Override
        public void onPlayFinish() {
            search_vide.setVisibility(View.GONE);
        }
    };

    /**
     * Acts only when landscape was requested, so closing from portrait changes nothing before
     * finish().
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            search_vide.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public void onClick(View view) {

    }

}
