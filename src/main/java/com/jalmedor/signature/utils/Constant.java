/*
 * Integer codes for HTTP result messages, grouped in a nested class.
 */
package com.jalmedor.signature.utils;

public class Constant {
    public class OKhttpConstant {
        public static final int Get_SUCCESS_WHAT = 101;
        /**
         * POST_FALL_WHAT and Post_FALL_CODE share the value 102.
         */
        public static final int POST_FALL_WHAT = 102;

        public static final int Post_FALL_CODE = 102;

        public static final int GET_SUCCESS_WHAT = 104;
        public static final int GET_SUCCESS = 105;
    }

    public class LoginInfo {

    }
}
