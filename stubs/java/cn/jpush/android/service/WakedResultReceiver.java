// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): told when another app woke this one.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent.getIntExtra("code", 0));
    }

    public void onWake(Context context, int code) {
    }
}
