/*
 * Countdown that turns a TextView into a disabled timer. On each tick it shows the remaining
 * seconds, with the first characters in white, on the yanzhenggray background. At the end it reads
 * 重新获取, switches to the yanzheng background and becomes clickable again. Callers start it with
 * start, which is inherited from CountDownTimer.
 */
package com.jalmedor.signature.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalmedor.signature.R;

public class TimeCountUtil extends CountDownTimer {
    private TextView textView;
    private Activity activity;

    public TimeCountUtil(long millisInFuture, long countDownInterval, Activity mactivity, TextView textView) {
        super(millisInFuture, countDownInterval);
        activity = mactivity;
        this.textView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {

        textView.setClickable(false);
        // Integer division rounds the seconds down, so 59999 ms left shows 59.
        textView.setText((millisUntilFinished / 1000) + "");
        textView.setBackground(activity.getResources().getDrawable(R.drawable.yanzhenggray));
        Spannable span = new SpannableString(textView.getText().toString());//获取文本
        //设置文本中指定位置颜色
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Math.min(2, span.length()), 2);
        textView.setText(span);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setBackground(activity.getResources().getDrawable(R.drawable.yanzheng));

    }
}
