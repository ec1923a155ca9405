/*
 * Builds every server endpoint URL from one base address, read from the signature.server system
 * property with a built-in default. All fields are computed once, when the class loads, so
 * assigning picurl later does not change the values derived from it.
 */
package com.jalmedor.signature.utils;

public class HttpUrl {

    // 服务器地址，可由系统属性signature.server指定
    public static String picurl = System.getProperty("signature.server", "http://203.0.113.10:8081/");
    /**
     * The base with its last character removed. For a base ending in a slash, such as "x/", this
     * gives "x".
     */
    public static String picur = picurl.substring(0, picurl.length() - 1);
    /**
     * Every endpoint below is this prefix plus a controller/action path, so the base must end with
     * a slash.
     */
    private static String url = picurl + "index.php/";
    public static String RegInfo = url + "Register/UserRegister";
    public static String UserLogin = url + "AppLogin/ULogin";
    public static String ExpertSign = url + "Signa/SignaList";
    public static String SignaDetail = url + "Signa/SignaDetail";
    public static String Idea_feedback = url + "Message/AddMessage";
    public static String modify_phone = url + "AppLogin/BindPhone";
    public static String find_Password = url + "AppLogin/FindPwd";
    public static String modifyPassword = url + "AppLogin/UpdatePwd";
    public static String submitOrder = url + "Order/AddOrder";
    public static String payStatus = url + "Order/OrderStatus";
    public static String myOrder = url + "Order/MyOrder";
    public static String versionUpdate = url + "Version/CheckVersion";
    public static String FAQ = url + "Message/QuestionList";
    public static String myOrderInfo = url + "Order/MyOrderDetail";
    public static String Designer = url + "Signa/Designer";
    public static String AddFlash = url + "Order/AddFlash";
    public static String Message = url + "Message/HistoryMessage";
    public static String SumbitIdea = url + "Order/Amendment";
    public static String UnreadMsg = url + "Message/Unread";
    public static String ChangeTime = url + "Order/Target";
    /**
     * Uses the same path as ExpertSign.
     */
    public static String Price = url + "Signa/SignaList";
}
