package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

/**
 * The /api/mini/qian response (code in error, text in message), adapted to ApiResult. Nothing
 * reads the payload's fields yet.
 */
public class QianBean<T> extends ApiResult<T> {

    private int error;
    private String message;
    private T data;

    public int getCode() {
        return error;
    }

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return error == 0;
    }

    public T getData() {
        return data;
    }

    public static class DataDTO {
    }
}
