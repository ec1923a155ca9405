/*
 * Single check callers use to decide whether a runtime permission still has to be requested.
 */
package com.jalmedor.signature.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 检查是否缺少权限，6.0以下视为缺少
 *
 */
public class Permission {
    public static boolean lacksPermission(String manifest, Context context){
        if (android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }
        // Any result other than PERMISSION_DENIED is treated as granted.
        if (ContextCompat.checkSelfPermission(context,manifest)== PackageManager.PERMISSION_DENIED){
            return true;
        }

        return false;
    }


}
