/*
 * Maps the reply's error, message and data fields onto XHttp2's ApiResult, so the library's code,
 * message and success check come from them.
 */
package com.mm.common.bean;

import com.xuexiang.xhttp2.model.ApiResult;

/** The sign-in answer (/api/user/wxreg): error 0 means success; data holds the token. */
public class LoginBean2<T> extends ApiResult<T> {

    private T data;
    private int error;
    private String message;

    /**
     * The server's own fields are returned, e.g. an error of 3 gives code 3 and isSuccess false.
     */
    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
