// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry here serves: one page load, handed to the bound client.
package com.tencent.sonic.sdk;

public class SonicSession {

    final String url;
    private SonicSessionClient client;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        this.client = client;
        client.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public void destroy() {
        if (client != null) client.session = null;
        client = null;
    }
}
