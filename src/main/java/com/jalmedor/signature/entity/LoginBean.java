package com.jalmedor.signature.entity;

/**
 * Answer of AppLogin/ULogin: the signed-in user in info.
 */
public class LoginBean extends CodeResult {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String user_id;
        private String user_name;
        private String user_phone;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }
    }
}
