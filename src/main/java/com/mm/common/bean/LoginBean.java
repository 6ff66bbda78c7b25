package com.mm.common.bean;

/** The sign-in answer of the Retrofit API: error 0 means success; data holds the token. */
public class LoginBean {

    private int error;
    private String message;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
