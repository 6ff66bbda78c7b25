/*
 * Maps the reply's error, message and data onto XHttp2's ApiResult, so the library's success
 * check, error text and result all come from these fields. data is generic. The nested DataBean
 * gives the shape of the user's fields, and it keeps every one of them as a string.
 */
package com.mm.common.bean;

import com.xuexiang.xhttp2.model.ApiResult;

/**
 * The signed-in user (/api/user/wxget): error 0 means success. score is the coin balance,
 * score_today_add today's gain, goldcoin_1yuan the coins worth one yuan, issigned "1" once today's
 * check-in is done.
 */
public class WxgetBean<T> extends ApiResult<T> {

    /**
     * These are kept here rather than in ApiResult's own fields. The overridden getters below are
     * what make the library read them.
     */
    private T data;
    private int error;
    private String message;

    /**
     * error is returned as the code, so a non-zero error reaches callers as a failure code, with
     * message as its text.
     */
    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    /**
     * Only error 0 is a success. An error field that was never set stays 0, so it also counts as
     * success.
     */
    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    /**
     * This returns data as parsed, or null when no data was set.
     */
    @Override
    public T getData() {
        return data;
    }

    /**
     * Every field is a String, including the counts and issigned. Callers parse the numbers
     * themselves and compare issigned as text.
     */
    public static class DataBean {
        private String id;
        private String token;
        private String score;
        private String nickname;
        private String headimgurl;
        private String score_title;
        private String score_today_add;
        private String score_tx;
        private String issigned;
        private String goldcoin_1yuan;
        private String goldcoin_sign_in_new;
        private String regtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getScore_title() {
            return score_title;
        }

        public void setScore_title(String score_title) {
            this.score_title = score_title;
        }

        public String getScore_today_add() {
            return score_today_add;
        }

        public void setScore_today_add(String score_today_add) {
            this.score_today_add = score_today_add;
        }

        public String getScore_tx() {
            return score_tx;
        }

        public void setScore_tx(String score_tx) {
            this.score_tx = score_tx;
        }

        public String getIssigned() {
            return issigned;
        }

        public void setIssigned(String issigned) {
            this.issigned = issigned;
        }

        public String getGoldcoin_1yuan() {
            return goldcoin_1yuan;
        }

        public void setGoldcoin_1yuan(String goldcoin_1yuan) {
            this.goldcoin_1yuan = goldcoin_1yuan;
        }

        public String getGoldcoin_sign_in_new() {
            return goldcoin_sign_in_new;
        }

        public void setGoldcoin_sign_in_new(String goldcoin_sign_in_new) {
            this.goldcoin_sign_in_new = goldcoin_sign_in_new;
        }

        public String getRegtime() {
            return regtime;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }
    }
}
