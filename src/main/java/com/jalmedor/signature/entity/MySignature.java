package com.jalmedor.signature.entity;

import java.util.List;

/**
 * Answer of Order/MyOrder: the user's orders of one font type.
 */
public class MySignature extends CodeResult {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String order_id;
        private String font;
        private String font_pic_url;

        public String getOrder_id() {
            return order_id;
        }

        public String getFont() {
            return font;
        }

        public String getFont_pic_url() {
            return font_pic_url;
        }
    }
}
