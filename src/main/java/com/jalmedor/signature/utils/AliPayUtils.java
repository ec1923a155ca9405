/*
 * Creates a payment order on the server, passes the signed order string it returns to the Alipay
 * SDK, and reports the outcome with toasts. pay posts the order details through OkHttpUtils, and
 * setAddFlash posts an add-on purchase through NoHttp. Both hand the response body to parseJson,
 * which reads its info field and calls alipay. alipay runs PayTask on a new thread and posts the
 * raw result to a static handler, which turns the status into a toast. The context from the latest
 * pay or setAddFlash call is kept statically and used for every toast and as the Activity for
 * PayTask.
 */
package com.jalmedor.signature.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jalmedor.signature.entity.AliPayBean;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

import org.json.JSONException;

public class AliPayUtils {

    /**
     * Overwritten by each pay or setAddFlash call, so toasts and PayTask always use the context
     * passed most recently.
     */
    private static Context ctx;//上下文
    /**
     * Message code for a payment result; the handler ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.e("xys", msg.toString() + "");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the string returned by PayTask.pay in alipay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ctx, "支付成功，24小时内完成上传，在【我的签名】里查收", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ctx, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ctx, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付业务入口
     */
    public static void pay(final Context context, String user_id, String user_phone, String design_name,
                           int font_id, final float price, int is_flash, String demeand, final int pay_id,
                           String target_data, String phone_type, int update_number) {
        // Stored before the request so that the callbacks and the later payment thread can reach
        // it.
        ctx = context;
        OkHttpUtils
                .post()
                .url(HttpUrl.submitOrder)
                .addParams("user_id", user_id)
                .addParams("user_phone", user_phone)
                .addParams("design_name", design_name)
                .addParams("font_id", font_id + "")
                .addParams("price", price + "")
                .addParams("is_flash", is_flash + "")
                .addParams("demand", demeand)
                .addParams("pay_id", pay_id + "")
                .addParams("phone_type", phone_type)
                .addParams("target_date", target_data)
                .addParams("update_number", update_number + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The body must be JSON whose info field holds the order string. parseJson
                        // starts payment from it straight away.
                        parseJson(response);
                        Log.i("xys", response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Every request failure shows this same message, whatever the cause.
                        Toast.makeText(ctx, "网络连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 闪屏加购
     *
     * @param order_id 订单id
     * @param price    金额
     */
    public static void setAddFlash(final Context context, String user_id, String order_id,
                                   String payid, String price) {
        ctx = context;
        // A different HTTP library from pay, but the response takes the same route through
        // parseJson into payment.
        com.yolanda.nohttp.rest.Request<String> stringRequest = NoHttp.createStringRequest(HttpUrl.AddFlash, RequestMethod.POST);
        stringRequest.add("user_id", user_id);
        stringRequest.add("order_id", order_id);
        stringRequest.add("pay_id", payid);
        stringRequest.add("price", price);

        // Each call creates its own queue, and onFinish stops it once this single request has
        // ended.
        RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                Log.d("xx", response.get());
                // An add-on purchase is paid through the same alipay flow as a new order.
                parseJson(response.get());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(ctx, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Stops this call's queue once its only request is done.
                queue.stop();
            }
        });


    }

    /**
     * Gson throws on text that is not valid JSON. For an empty body, fromJson returns null, so
     * reading json.info fails.
     */
    protected static void parseJson(String response) {
        Gson gson = new Gson();
        AliPayBean json = gson.fromJson(response, AliPayBean.class);
        alipay(json.info);
    }


    /**
     * sign_order is handed to PayTask unchanged.
     */
    public static void alipay(String sign_order) {
        // 订单信息
        final String orderInfo = sign_order;
        Log.e("wch", sign_order);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast throws ClassCastException if the last stored context is not an
                // Activity.
                PayTask alipay = new PayTask((Activity) ctx);
                // pay blocks until the payment flow ends, which is why this runs on its own thread
                // rather than the caller's.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result to mHandler's looper thread, where it becomes a toast.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
