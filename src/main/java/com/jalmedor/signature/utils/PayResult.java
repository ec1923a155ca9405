package com.jalmedor.signature.utils;

/**
 * 解析支付宝返回的结果：resultStatus={...};result={...};memo={...}，取resultStatus和result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
