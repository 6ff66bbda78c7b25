// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): the service the SDK runs in the app.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
