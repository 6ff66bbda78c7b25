/*
 * Routes ApiResult's code, message, success and payload accessors to this class's own error,
 * message and data fields, treating error 0 as success; DataBean carries a single result String
 * that stays null until set.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

public class WithdrawResultBean<T> extends ApiResult<T> {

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

    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }

    public static class DataBean {

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
