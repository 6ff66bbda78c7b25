// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: set-up and base URL.
package com.xuexiang.xhttp2;

import android.app.Application;

public class XHttpSDK {

    static Application context;
    static String baseUrl = "";
    static boolean debug;

    public static void init(Application application) {
        context = application;
    }

    public static void debug(String tag) {
        debug = true;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
