// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: the request entry point.
package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.PostRequest;

public class XHttp {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static android.content.Context getContext() {
        return XHttpSDK.context;
    }

    public static String getBaseUrl() {
        return XHttpSDK.baseUrl;
    }
}
