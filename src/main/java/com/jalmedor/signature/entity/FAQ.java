package com.jalmedor.signature.entity;

import java.util.List;

/**
 * Answer of Message/QuestionList: questions with their answers.
 */
public class FAQ extends CodeResult {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
