/* Stand-in for SuperVideoPlayer's DensityUtil (see view/SuperVideoPlayer.java): screen sizes in pixels. */
package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;

public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
