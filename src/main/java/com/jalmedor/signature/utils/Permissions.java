/*
 * Requests a group of runtime permissions for an Activity when any one of them is not granted. If
 * the system says a rationale should be shown for any permission in the group, a dialog explains
 * first, and the request is made only when the user confirms. Otherwise the request is made at
 * once. Both paths use request code 1, so the Activity's result callback must handle that code.
 */
package com.jalmedor.signature.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permissions {
    public static void initPermission(Activity context,String[] per) {

        int permission=PackageManager.PERMISSION_GRANTED;
        for (String p : per) {
            if (ContextCompat.checkSelfPermission(context,p)!=PackageManager.PERMISSION_GRANTED)
                permission=PackageManager.PERMISSION_DENIED;
        }
        if (permission!=PackageManager.PERMISSION_GRANTED){
            // shouldRequest returns true when it has already shown the explanation dialog, so the
            // direct request is skipped.
            if (!shouldRequest(context,per))
                ActivityCompat.requestPermissions(context,per,1);
        }


    }


    private static boolean shouldRequest(Activity context,String[] per) {
        boolean rationale=false;
        for (String p : per) {
            rationale|=ActivityCompat.shouldShowRequestPermissionRationale(context,p);
        }
        if (rationale){
           explainDialog(context,per);
            return true;
        }else {
            return false;
        }


    }

    private static void explainDialog(final Activity activity, final String[] per) {
        new AlertDialog.Builder(activity)
                .setMessage("应用需要获取您的相关权限,是否授权？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,per,1);
                    }
                }).setNegativeButton("取消",null).create().show();
    }

}
