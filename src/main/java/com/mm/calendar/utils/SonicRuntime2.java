package com.mm.calendar.utils;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/** The app's side of the Sonic engine. */
public class SonicRuntime2 extends SonicRuntime {

    public SonicRuntime2(Context context) {
        super(context);
    }
}
