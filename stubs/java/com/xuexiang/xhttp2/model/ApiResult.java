// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: the response envelope.
package com.xuexiang.xhttp2.model;

public class ApiResult<T> {

    // transient: the app's envelopes declare their own fields under these names, and Gson reads
    // a plain ApiResult field by field (PostRequest)
    private transient int code;
    private transient String msg;
    private transient T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return getCode() == 0;
    }
}
