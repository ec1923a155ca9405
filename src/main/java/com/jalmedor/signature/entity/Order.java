/*
 * Holds a code, a message, a list of InfoBean records and a list of FlashBean title and URL pairs.
 * Unlike MyCSign.InfoBean, each record here carries a single font_pic_url and title directly, plus
 * font_type, instead of a nested list of font pictures, and it has no update_number. Accessors
 * only read or assign, so a list handed to a setter is the same list later returned by its getter.
 * Unset references stay null and the int code stays 0.
 */
package com.jalmedor.signature.entity;

import java.util.List;

public class Order {

    /**
     * Read as a plain int; no range or meaning is enforced here.
     */
    private int code;
    private String message;
    /**
     * Either list may be null until its setter runs, so callers iterating it need their own null
     * check.
     */
    private List<InfoBean> info;
    private List<FlashBean> flash;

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

    public List<FlashBean> getFlash() {
        return flash;
    }

    public void setFlash(List<FlashBean> flash) {
        this.flash = flash;
    }

    /**
     * Static and nested, so records can be built without an Order instance.
     */
    public static class InfoBean {

        /**
         * All fourteen fields are Strings, so money, dates and the is_flash flag are held as text
         * with no validation or parsing.
         */
        private String design_draft;
        private String design_name;
        private String flash_pic;
        private String font;
        /**
         * One picture URL and one title per record, where MyCSign keeps a list of such pairs per
         * record.
         */
        private String font_pic_url;
        private String font_type;
        private String is_flash;
        private String order_id;
        private String out_alipay_no;
        private String pay_money;
        private String pay_name;
        private String target_date;
        /**
         * This title belongs to the record; FlashBean has its own title field with no link between
         * them.
         */
        private String title;
        private String user_id;

        public String getDesign_draft() {
            return design_draft;
        }

        public void setDesign_draft(String design_draft) {
            this.design_draft = design_draft;
        }

        public String getDesign_name() {
            return design_name;
        }

        public void setDesign_name(String design_name) {
            this.design_name = design_name;
        }

        public String getFlash_pic() {
            return flash_pic;
        }

        public void setFlash_pic(String flash_pic) {
            this.flash_pic = flash_pic;
        }

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public String getFont_pic_url() {
            return font_pic_url;
        }

        public void setFont_pic_url(String font_pic_url) {
            this.font_pic_url = font_pic_url;
        }

        public String getFont_type() {
            return font_type;
        }

        public void setFont_type(String font_type) {
            this.font_type = font_type;
        }

        public String getIs_flash() {
            return is_flash;
        }

        public void setIs_flash(String is_flash) {
            this.is_flash = is_flash;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOut_alipay_no() {
            return out_alipay_no;
        }

        public void setOut_alipay_no(String out_alipay_no) {
            this.out_alipay_no = out_alipay_no;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
        }

        public String getTarget_date() {
            return target_date;
        }

        public void setTarget_date(String target_date) {
            this.target_date = target_date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Separate from MyCSign.FlashBean though the fields match, so the two cannot be swapped
     * without copying.
     */
    public static class FlashBean {

        private String title;
        private String flash_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFlash_url() {
            return flash_url;
        }

        public void setFlash_url(String flash_url) {
            this.flash_url = flash_url;
        }
    }
}
