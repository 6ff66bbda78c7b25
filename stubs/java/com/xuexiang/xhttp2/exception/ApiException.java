// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: a failed request.
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
