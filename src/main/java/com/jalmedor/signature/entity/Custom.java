/*
 * Holds a status code, a message and a list of InfoBean items, each item carrying text fields for
 * two prices, a picture, a font and its id, and a wenan string. Every accessor only reads or
 * assigns its field, so getInfo hands back the very list that was set, not a copy.
 */
package com.jalmedor.signature.entity;

import java.util.List;

public class Custom {

    /**
     * An int, so it reads 0 until set.
     */
    private int code;
    private String message;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static and nested, so items can be built without an enclosing Custom instance.
     */
    public static class InfoBean {

        /**
         * Both prices are kept as text; any arithmetic on them needs parsing by the caller.
         */
        private String price;
        private String price_two;
        private String smallpic;
        private String font;
        private String font_id;
        private String wenan;

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public String getFont_id() {
            return font_id;
        }

        public void setFont_id(String font_id) {
            this.font_id = font_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_two() {
            return price_two;
        }

        public void setPrice_two(String price_two) {
            this.price_two = price_two;
        }

        public String getSmallpic() {
            return smallpic;
        }

        public void setSmallpic(String smallpic) {
            this.smallpic = smallpic;
        }

        public String getWenan() {
            return wenan;
        }

        public void setWenan(String wenan) {
            this.wenan = wenan;
        }
    }
}
