package com.mm.calendar;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.mm.base.base.BaseApplication;
import com.mm.calendar.mobsdk.AppActiveListener;
import com.mm.calendar.utils.AppOpenManager;
import com.mm.common.CommonModuleInit;
import com.mm.common.init.AnyThinkInit;
import com.mm.common.init.ShareInit;
import com.mm.common.init.XHttpInit;
import com.mm.common.task.TaskManager;
import com.mm.common.util.AppHelper;
import com.mm.common.util.Constants;
import com.mm.common.util.PrefsHelper;
import com.mob.guard.MobGuard;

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
        // a returning user agreed before: the set-up that waits for consent runs at every start
        if (PrefsHelper.getBoolean("PrivacyAgreement", false)) {
            initSdks(this);
        }
        AppOpenManager appOpenManager = new AppOpenManager(this);
        registerActivityLifecycleCallbacks(appOpenManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
    }

    /** The OAID that MdidInit stores in BaseApplication.oaid; empty until it arrives. */
    public static String getOaid() {
        return oaid;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canReportOaid() {
        return initialized && !TextUtils.isEmpty(oaid);
    }

    /**
     * The set-up that waits for the privacy consent, for every start once the user has agreed: the
     * ad SDK, then sharing and the HTTP client (its base URL), as their tasks order them.
     */
    public static void initSdks(Application application) {
        BaseApplication app = (BaseApplication) application;
        TaskManager.init(application);
        TaskManager.getInstance()
                .addTask(new AnyThinkInit(app, AppHelper.getChannel(Constants.channelMetaKey)))
                .addTask(new ShareInit())
                .addTask(new XHttpInit(app))
                .execute();
        TaskManager.getInstance().release();
        MobGuard.setOnAppActiveListener(new AppActiveListener());
        // consent given: the statistics may report
        isDebug = true;
    }

    public void incrementActivityCount() {
        activityCount++;
    }

    public void decrementActivityCount() {
        activityCount--;
    }
}
