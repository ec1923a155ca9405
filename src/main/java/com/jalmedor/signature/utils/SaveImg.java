/*
 * Saves an image from a URL into a folder on external storage as a JPEG named by timestamp, with a
 * cancellable progress dialog, and adds it to the media store. downLoad shows the dialog and
 * starts a worker thread that calls getFileFromServer. The cancel button sets a static flag that
 * the copy loop checks after each chunk; when set, the loop deletes the partial file and returns
 * null. A finished file is inserted through MediaStore and announced to the media scanner. After a
 * pause the dialog closes and a toast, posted to the main looper, names the file.
 */
package com.jalmedor.signature.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SaveImg {



        /**
         * Shared by every save and reset at the start of each downLoad call, so a new save clears
         * an earlier cancel.
         */
        private static  boolean isCancel = false;

        /**
         * Always returns true right after the worker starts. Success or failure shows up only in
         * the dialog and the toasts.
         */
        public static boolean downLoad(final String  flash_url, final Context context) {
            isCancel = false;
            final ProgressDialog pd = new ProgressDialog(context);
            //设置进度条的样式
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            //是否能在点击dialog外的区域使dialog取消。
            pd.setCanceledOnTouchOutside(false);
            //设置提示信息
            pd.setMessage("正在保存图片");

            pd.setButton("取消", new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface arg0, int arg1) {
                    // The copy loop sees this only after a read returns, so a stalled read delays
                    // the cancel until data or the read timeout arrives.
                    isCancel = true;
                    pd.dismiss();
                }
            });
            pd.show();

            new Thread() {
                @Override
                public void run() {
                    try {
                        File file = (getFileFromServer(context,flash_url, pd));
                        if (file !=null) {

                            // Keeps the dialog open for three seconds after the file and its media
                            // store entry are written.
                            sleep(3000);

                            pd.dismiss();
                            showToast(context,"保存位置：sdcard/艺术签名/"+ file.getName());
                        }else {
                            pd.dismiss();
                            // Cancelling also yields null, so the failure toast is suppressed when
                            // the user cancelled.
                            if (!isCancel) {
                                showToast(context, "图片保存失败");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();
            return true;

        }

        //Toast只能在主线程显示
        private static void showToast(final Context context, final String text) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Returns the written file, or null when external storage is not mounted, the save is
         * cancelled, or a URL or I/O exception is caught. It does network I/O, so call it off the
         * main thread.
         */
        public static File getFileFromServer(Context ctx, String path, ProgressDialog pd) {

            File file = null;

            //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //值使用 identity 值表示申请一个非压缩的资源(归档的资源，而不是压缩后的资源)，例如直接从静态页面上得到的资源。
                    conn.setRequestProperty("Accept-Encoding", "identity");

                    // Waits up to five seconds to connect and up to three seconds for each read.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(3000);
                    //获取到文件的大小
                    int contentLength = conn.getContentLength();
                    // Opening the stream sends the request; an HTTP error shows up here as an
                    // IOException, which is caught below.
                    InputStream  is = conn.getInputStream();

                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/艺术签名");
                    if(!f.exists()){
                        f.mkdirs();
                    }
                    // The current millisecond time names the file, so successive saves get
                    // distinct names.
                    String timer = String.valueOf(System.currentTimeMillis());
                     file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/艺术签名/" + timer + ".jpg");
                    if (file != null){
                        if (file.exists()){
                         file.delete();
                        }
                    }

                    //当文件不存在时，
                    if (!file.exists()) {
                        //目录终级目录不存在的情况下，会抛出异常
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    FileOutputStream fos = new FileOutputStream(file);

                    BufferedInputStream bis = new BufferedInputStream(is);

                    byte[] buffer = new byte[1024];

                    int len;

                    int total = 0;


                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);

                        // The running byte count drives the percentage below. For 307200 of
                        // 1228800 bytes, 30720000 / 1228800 = 25. The product is a long, so files
                        // over about 21 MB do not overflow int.
                        total += len;
                        //获取当前下载量
                        pd.setProgress((int) (total * 100L / contentLength));

                        //取消时删掉未存完的文件，不再放入相册
                        if (isCancel) {
                            // Both streams are closed before the delete so that the file handle is
                            // released.
                            fos.close();
                            bis.close();
                            file.delete();
                            return null;
                        }
                    }
                    fos.close();

                    // Registers the saved JPEG with the system image store under the title 艺术签名.
                    // The path is rebuilt from timer and matches file.
                    MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
                            Environment.getExternalStorageDirectory().getAbsolutePath()+"/艺术签名/" + timer + ".jpg", "艺术签名", "description");
                    // Also asks the media scanner to index the file on disk.
                    ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));


                    bis.close();

                    is.close();

                    return file;

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Reached when storage is not mounted or one of the exceptions above was caught.
            return null;
        }
    }
