/*
 * Posts order data to a server and turns its JSON reply into a WeChat Pay request. submitOrder and
 * setAddFlash each build a NoHttp POST, run it on a new queue and, on a successful reply, read
 * seven signing fields from its info object and pass them to wechatPay. Each success callback
 * first stores its Context in the static ctx, which wechatPay then reads to create the IWXAPI, so
 * ctx holds the context of whichever reply arrived last. Network failures and malformed replies
 * end in a short toast, and the queue is stopped in onFinish in every case.
 */
package com.jalmedor.signature.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtils {
    public static int order_id;
    /**
     * Shared by both success callbacks and wechatPay; it is assigned only in onSucceed, so it
     * stays null until a first reply arrives.
     */
    private static Context ctx;
    //提交制作订单
    public static void submitOrder(final Context context, String user_id, String user_phone, String design_name, int font_id, float price, int is_flash, String demeand, int pay_id, String target_data, String phone_type,int update_number){
        // Each add call below becomes a POST form field, sent with the key shown rather than the
        // parameter name.
        Request<String> mSstringRequest= NoHttp.createStringRequest(HttpUrl.submitOrder, RequestMethod.POST);
        mSstringRequest.add("user_id",user_id);
        mSstringRequest.add("user_phone",user_phone);
        mSstringRequest.add("design_name",design_name);
        mSstringRequest.add("font_id",font_id);
        mSstringRequest.add("price",price);
        mSstringRequest.add("is_flash",is_flash);
        mSstringRequest.add("demand",demeand);
        mSstringRequest.add("pay_id",pay_id);
        mSstringRequest.add("target_date",target_data);
        mSstringRequest.add("phone_type",phone_type);
        mSstringRequest.add("update_number",update_number);
        RequestQueue rq= NoHttp.newRequestQueue();
        // The what id 1 only tags this request to its listener. A new queue is created for each
        // call and stopped when its request finishes.
        rq.add(1, mSstringRequest, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Must be set before wechatPay runs, because wechatPay takes the context from this
                // field rather than from a parameter.
                ctx=context;
                String r=response.get();
                Log.d("ss",r);
                // A reply that arrives with any code other than 200 starts no payment and shows no
                // toast.
                if (response.responseCode()==200){
                    try {
                        JSONObject object=new JSONObject(r);
                        // All seven fields must exist under "info". If any is missing, getString
                        // throws, no payment is started and the user is told it failed.
                        JSONObject obj=object.getJSONObject("info");
                        String appid=obj.getString("appid");
                        String partnerid=obj.getString("partnerid");
                        String bag=obj.getString("package");
                        String prepayid=obj.getString("prepayid");
                        String noncestr=obj.getString("noncestr");
                        String timestamp=obj.getString("timestamp");
                        String sign=obj.getString("sign");
                        // The package value is passed sixth to fill the packageX parameter, so the
                        // argument order must match wechatPay's signature and not the order the
                        // fields were read.
                        wechatPay(appid,partnerid,prepayid,noncestr,timestamp,bag,sign);
                        Log.d("xys",appid+partnerid+prepayid+noncestr+timestamp+bag+sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context,"上传失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Network or server errors reported by NoHttp show the same failure toast as a bad
                // reply.
                Toast.makeText(context,"上传失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Runs after either onSucceed or onFailed, so the per-call queue is stopped in
                // both cases.
                rq.stop();
            }
        });

    }
    // 更新制作订单
    public static void setAddFlash(final Context context, String user_id, String order_id, String payid, String price){
        // Same flow as submitOrder but with what id 0, and the reply is parsed without checking
        // the response code.
        Request<String> mSstringRequest= NoHttp.createStringRequest(HttpUrl.AddFlash, RequestMethod.POST);
        mSstringRequest.add("user_id",user_id);
        mSstringRequest.add("order_id",order_id);
        mSstringRequest.add("pay_id",payid);
        mSstringRequest.add("price",price);

        RequestQueue rq= NoHttp.newRequestQueue();
        rq.add(0, mSstringRequest, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                ctx=context;
                String r=response.get();
                // A missing info object or any of its seven fields throws here and ends in the
                // failure toast, with no payment started.
                try {
                    JSONObject object=new JSONObject(r);
                    JSONObject obj=object.getJSONObject("info");
                    String appid=obj.getString("appid");
                    String partnerid=obj.getString("partnerid");
                    String bag=obj.getString("package");
                    String prepayid=obj.getString("prepayid");
                    String noncestr=obj.getString("noncestr");
                    String timestamp=obj.getString("timestamp");
                    String sign=obj.getString("sign");
                    wechatPay(appid,partnerid,prepayid,noncestr,timestamp,bag,sign);
                    Log.d("xys",appid+partnerid+prepayid+noncestr+timestamp+bag+sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"失败",Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(context,"失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                rq.stop();
            }
        });

    }

    /**
     * Copies the seven server-supplied values unchanged into a PayReq and sends it through a new
     * IWXAPI; it depends on ctx having been set by a success callback just before.
     */
    protected static void wechatPay(String appid,String partnerid,String prepayid,String noncestr,String timestamp,String packageX,String sign){
        PayReq request = new PayReq();
        IWXAPI api = WXAPIFactory.createWXAPI(ctx,"YOUR_WECHAT_APP_ID");
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId= prepayid;
        request.nonceStr= noncestr;
        request.timeStamp= timestamp;
        request.packageValue = packageX;
        request.sign= sign;
        api.sendReq(request);

    }
}
