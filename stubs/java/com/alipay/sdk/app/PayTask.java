/*
 * Billing stand-in for Alipay's PayTask (com.alipay.sdk.app). The served SDK calls its maker's fixed
 * hosts; this one never takes a payment: every order string is answered as not paid, in the SDK's
 * result form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={支付未完成};result={}";
    }
}
