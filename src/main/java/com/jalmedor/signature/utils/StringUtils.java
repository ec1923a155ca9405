package com.jalmedor.signature.utils;

/**
 * 字符串校验
 */
public class StringUtils {

    /**
     * 大陆手机号：11位数字，以1开头
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }
}
