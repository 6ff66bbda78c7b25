package com.mm.calendar;

import android.app.Application;
import android.text.TextUtils;

import com.mm.base.base.BaseApplication;
import com.mm.common.CommonModuleInit;

import org.litepal.LitePal;

import java.util.UUID;

public class App extends BaseApplication {

    private static App instance;

    /** Set once the user accepts the privacy terms (SplashAdShowActivity); statistics wait for it. */
    public static boolean isDebug;

    /** One id per process run, sent with every statistics batch. */
    public static String sessionId = UUID.randomUUID().toString();

    private int activityCount;

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        new CommonModuleInit().onInitAhead(this);
    }

    /** The OAID that MdidInit stores in BaseApplication.channelName; empty until it arrives. */
    public static String getChannelName() {
        return channelName;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canReportOaid() {
        return initialized && !TextUtils.isEmpty(channelName);
    }

    public static String getOaid() {
        return channelName;
    }

    public static boolean hasDeviceNumber() {
        return canReportOaid();
    }

    public static String getDeviceNumber() {
        return channelName;
    }

    /** Runs after the privacy consent, before the consent-gated init tasks. */
    public static void initSdks(Application application) {
    }

    public void incrementActivityCount() {
        activityCount++;
    }

    public void decrementActivityCount() {
        activityCount--;
    }
}
