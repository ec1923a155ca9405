/*
 * Stand-in for SuperVideoPlayer (com.android.tedcoder.wkvideoplayer), which no registry serves: a
 * VideoView with a control row (close, full screen) that reports to VideoPlayCallbackImpl.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

public class SuperVideoPlayer extends FrameLayout {
    private static final long HIDE_DELAY_MS = 3000;
    private final VideoView video;
    private final LinearLayout controller;
    private final Button expand;
    private VideoPlayCallbackImpl callback;
    private boolean autoHide = true;

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new LinearLayout(context);
        Button close = new Button(context);
        close.setText("关闭");
        expand = new Button(context);
        controller.addView(close);
        controller.addView(expand);
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setPageType(MediaController.PageType.SHRINK);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCloseVideo();
            }
        });
        expand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onSwitchPageType();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) callback.onPlayFinish();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showController();
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        this.autoHide = autoHide;
        showController();
    }

    public void setPageType(MediaController.PageType pageType) {
        expand.setText(pageType == MediaController.PageType.EXPAND ? "退出全屏" : "全屏");
    }

    public void loadAndPlay(Uri uri, int seekTime) {
        video.setVideoURI(uri);
        video.seekTo(seekTime);
        video.start();
        showController();
    }

    public void close() {
        video.stopPlayback();
    }

    private void showController() {
        controller.setVisibility(VISIBLE);
        removeCallbacks(hide);
        if (autoHide) postDelayed(hide, HIDE_DELAY_MS);
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };
}
