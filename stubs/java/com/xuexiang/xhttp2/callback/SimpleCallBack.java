// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves.
package com.xuexiang.xhttp2.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
