/*
 * Key names for values kept in shared preferences, plus the name of the preference file.
 */
package com.jalmedor.signature.utils;

/**
 * 存放数据名字
 */
public class SpUtils {
    public static String SP_MODE = "SP_MODE"; // 存Sp的那个文件名称
    public static String USER_ID = "user_id"; // 用户id
    public static String USER_NAME = "user_name"; // 用户的名称
    /**
     * Holds the same key as USER_NAME, so both refer to one stored value.
     */
    public static String USER_NAMEs = "user_name"; // 用户的名称
    public static String PHONE_NUMBER = "phone_number"; // 手机号码的名称
    public static String NAME = "name"; // 昵称的名称
    public static String IsTrue = "one";

}
