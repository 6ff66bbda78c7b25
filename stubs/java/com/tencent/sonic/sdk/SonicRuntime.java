// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry here serves: what the engine asks of the app.
package com.tencent.sonic.sdk;

import android.content.Context;

public class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
