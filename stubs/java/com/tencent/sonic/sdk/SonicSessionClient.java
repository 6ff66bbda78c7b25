// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry here serves: the app's side of a session: it loads what the session hands it.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {

    SonicSession session;

    /** The page is ready to show: the session hands it its url. */
    public void clientReady() {
        if (session != null) loadUrl(session.url, null);
    }

    public void pageFinish(String url) {
    }

    /** A resource the session has cached for url, or null to let the WebView fetch it. */
    public Object requestResource(String url) {
        return null;
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
