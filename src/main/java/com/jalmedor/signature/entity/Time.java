package com.jalmedor.signature.entity;

/**
 * Answer of Order/Target: the design period in hours ("24", "48" or "96").
 */
public class Time extends CodeResult {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String time;

        public String getTime() {
            return time;
        }
    }
}
