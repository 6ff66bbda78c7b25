/*
 * Models a response read through overridden ApiResult accessors from its own error, message and
 * data fields, with success only when error is 0. DataBean is one record of account and amount
 * fields: most values, including score, exchange_rate, rmb and status, are Strings, while addtime
 * and updtime are longs. Getters and setters copy fields directly and never convert between score,
 * exchange_rate and rmb.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

public class WdRecordBean<T> extends ApiResult<T> {
    private int error;
    private String message;
    private T data;

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    /**
     * error 0 gives true and any other value gives false; the message is never consulted.
     */
    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String userid;
        private String score;
        /**
         * exchange_rate and rmb are stored as Strings and are never computed from score here; any
         * relation between them must be worked out by the caller after parsing, and null means
         * unset.
         */
        private String exchange_rate;
        private String rmb;
        private String user_account_type;
        private String user_account;
        private String user_real_name;
        /**
         * status and status_explain are separate Strings, and setting one leaves the other
         * untouched.
         */
        private String status;
        private String status_explain;
        /**
         * Stored and returned verbatim; nothing in this class computes or checks it.
         */
        private String hashstr;
        /**
         * addtime and updtime are longs that read 0 when unset, and the class neither states nor
         * converts their unit, so an unset value cannot be told apart from an explicit zero.
         */
        private long addtime;
        private long updtime;
        private String txedu;
        private String re_order_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getExchange_rate() {
            return exchange_rate;
        }

        public void setExchange_rate(String exchange_rate) {
            this.exchange_rate = exchange_rate;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public String getUser_account_type() {
            return user_account_type;
        }

        public void setUser_account_type(String user_account_type) {
            this.user_account_type = user_account_type;
        }

        public String getUser_account() {
            return user_account;
        }

        public void setUser_account(String user_account) {
            this.user_account = user_account;
        }

        public String getUser_real_name() {
            return user_real_name;
        }

        public void setUser_real_name(String user_real_name) {
            this.user_real_name = user_real_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_explain() {
            return status_explain;
        }

        public void setStatus_explain(String status_explain) {
            this.status_explain = status_explain;
        }

        public String getHashstr() {
            return hashstr;
        }

        public void setHashstr(String hashstr) {
            this.hashstr = hashstr;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public long getUpdtime() {
            return updtime;
        }

        public void setUpdtime(long updtime) {
            this.updtime = updtime;
        }

        public String getTxedu() {
            return txedu;
        }

        public void setTxedu(String txedu) {
            this.txedu = txedu;
        }

        public String getRe_order_id() {
            return re_order_id;
        }

        public void setRe_order_id(String re_order_id) {
            this.re_order_id = re_order_id;
        }
    }
}
