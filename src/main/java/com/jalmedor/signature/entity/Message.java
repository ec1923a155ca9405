package com.jalmedor.signature.entity;

import java.util.List;

/**
 * Answer of Message/HistoryMessage: the user's messages.
 */
public class Message extends CodeResult {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String title;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
