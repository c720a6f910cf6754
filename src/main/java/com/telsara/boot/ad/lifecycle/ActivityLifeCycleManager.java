/*
 * Singleton that registers one ActivityLifeCycleCallbacks with the application and holds the
 * current activity and a lock flag. Hot-start events from the callbacks reach dealAppStartHot only
 * when CommUtils.isDealAppStartHot() returns true. lock and releaseLock toggle the flag that
 * dealAppStartHot checks.
 */
package com.telsara.boot.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telsara.boot.ad.utils.CommUtils;

public class ActivityLifeCycleManager {

    private static ActivityLifeCycleManager sInstance;
    private ActivityLifeCycleCallbacks mActivityLifeCycleCallbacks;

    /**
     * Starts locked; while it is true, dealAppStartHot returns at once.
     */
    private boolean mLock = true;

    /**
     * Written by the callbacks on each start, and reset to null when that activity is destroyed.
     */
    public Activity activity;


    private ActivityLifeCycleManager() {

    }

    /**
     * Takes the class lock on every call, not only on first creation.
     */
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

        // A second init is ignored, so callbacks are registered only once and the first listener
        // stays in place.
        if (mActivityLifeCycleCallbacks != null) {
            return;
        }

        mActivityLifeCycleCallbacks = new ActivityLifeCycleCallbacks();
        mActivityLifeCycleCallbacks.setActivityLifeCycleListener(() -> {
            // The application context is used rather than an activity, so no activity is held by
            // the listener.
            if (CommUtils.isDealAppStartHot()) {
                dealAppStartHot(application.getApplicationContext());
            }

        });
        application.registerActivityLifecycleCallbacks(mActivityLifeCycleCallbacks);
    }

    private void dealAppStartHot(Context context) {
        if (mLock) {
            return;
        }
    }

    public void lock() {
        mLock = true;
    }

    public void releaseLock() {
        mLock = false;
    }

    /**
     * 从后台返回
     */
    public boolean isAppBack() {
        // True before any counted activity has started and again after every counted activity has
        // stopped.
        return ActivityLifeCycleCallbacks.isAppExit;
    }

    /**
     * 锁定
     */
    public boolean isLock() {
        return mLock;
    }
}
