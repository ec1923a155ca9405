package com.jalmedor.signature.utils;

/**
 * 防止按钮重复点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * 同一个按钮在一秒内再次点击时返回true
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        boolean fast = buttonId == lastButtonId && time - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}
