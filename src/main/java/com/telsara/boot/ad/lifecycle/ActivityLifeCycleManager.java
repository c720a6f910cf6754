package com.telsara.boot.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telsara.boot.ad.utils.CommUtils;

public class ActivityLifeCycleManager {

    private static ActivityLifeCycleManager sInstance;
    private ActivityLifeCycleCallbacks sActivityLifeCycleCallbacks;

    private boolean sLock = true;

    public Activity activity;


    private ActivityLifeCycleManager() {

    }

    public static ActivityLifeCycleManager getInstance() {
        synchronized (ActivityLifeCycleManager.class) {
            if (sInstance == null) {
                sInstance = new ActivityLifeCycleManager();
            }
        }
        return sInstance;
    }

    public void init(final Application application) {
        if (application == null) {
            return;
        }

        if (sActivityLifeCycleCallbacks != null) {
            return;
        }

        sActivityLifeCycleCallbacks = new ActivityLifeCycleCallbacks();
        sActivityLifeCycleCallbacks.setActivityLifeCycleListener(() -> {
            if (CommUtils.isDealAppStartHot()) {
                dealAppStartHot(application.getApplicationContext());
            }

        });
        application.registerActivityLifecycleCallbacks(sActivityLifeCycleCallbacks);
    }

    private void dealAppStartHot(Context activity) {
        if (sLock) {
            return;
        }
    }

    public void lock() {
        sLock = true;
    }

    public void releaseLock() {
        sLock = false;
    }

    /**
     * 从后台返回
     */
    public boolean isAppBack() {
        return ActivityLifeCycleCallbacks.isAppExit;
    }

    /**
     * 锁定
     */
    public boolean isLock() {
        return sLock;
    }
}
