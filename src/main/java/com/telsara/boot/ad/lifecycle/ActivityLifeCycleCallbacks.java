/*
 * Tracks whether the app has any counted activity in the foreground. It counts starts and stops,
 * leaving out the activities that filterActivitys matches. When a counted activity starts while
 * the static isAppExit flag is still true, it reports a hot start to its listener. The flag is
 * static, so ActivityLifeCycleManager reads it through isAppBack. It also keeps
 * ActivityLifeCycleManager.activity pointing at the latest started activity and clears it when
 * that activity is destroyed.
 */
package com.telsara.boot.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telsara.boot.ad.splashAd.HealthyActivity;
import com.telsara.boot.ad.splashAd.SecondaryActivity;
import com.telsara.boot.ad.splashAd.SplashActivity;
import com.telsara.boot.ad.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifeCycleCallbacks";

    /**
     * Starts true, so the first counted start after launch also fires onAppStartHot.
     */
    public static boolean isAppExit = true;
    /**
     * Counted activities that are started and not yet stopped.
     */
    private int mActivityCount = 0;
    private ActivityLifeCycleListener mActivityLifeCycleListener;

    /**
     * 所有activity在进入到前台后记录下来；
     */
    private Set<String> mActivityStackNames = new HashSet<>();


    public void setActivityLifeCycleListener(ActivityLifeCycleListener listener) {
        this.mActivityLifeCycleListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // This is set before the filter check, so excluded activities still become the current
        // activity.
        ActivityLifeCycleManager.getInstance().activity = activity;
        if (filterActivitys(activity)) {
            return;
        }
        // Example: A starts (count 1; hot start fires because isAppExit is true), B starts (2), A
        // stops (1), B stops (0, isAppExit set to true), then A starts again and a hot start fires
        // again.
        this.mActivityCount++;
        LogUtils.e(TAG, "==Started===" + activity.getLocalClassName());

        // Keyed by local class name, so two live instances of the same activity share one entry
        // and stopping either one removes it.
        mActivityStackNames.add(activity.getLocalClassName());
        // Order matters here: dealAppStartHot reads isAppExit before the next line resets it;
        // swapping the two lines would stop hot starts from ever being reported.
        dealAppStartHot();
        isAppExit = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (filterActivitys(activity)) {
            return;
        }
        this.mActivityCount--;
        LogUtils.e(TAG, "==Stopped===" + activity.getLocalClassName());
        mActivityStackNames.remove(activity.getLocalClassName());
        // Using <= rather than == also catches a count driven below zero by a stop with no
        // matching counted start.
        if (mActivityCount <= 0) {
            isAppExit = true;
            mActivityStackNames.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one, so a newer activity
        // recorded since is kept.
        if (ActivityLifeCycleManager.getInstance().activity == activity) {
            ActivityLifeCycleManager.getInstance().activity = null;
        }
    }


    /**
     * Calls the listener only while isAppExit is still true, meaning no counted activity was in
     * the foreground before this start.
     */
    private void dealAppStartHot() {
        LogUtils.e(TAG, "dealAppStartHot");
        if (!isAppExit) {
            return;
        }

        LogUtils.e(TAG, "热启动3");


        if (mActivityLifeCycleListener != null) {
            mActivityLifeCycleListener.onAppStartHot();
        }

    }

    /**
     * Activities matched here are neither counted nor able to trigger a hot start. Any other
     * activity returns false.
     */
    private boolean filterActivitys(Activity activity) {
        if (activity.getLocalClassName().equals(SplashActivity.class.getCanonicalName())) {
            LogUtils.e(TAG, "filterActivitys==============SplashActivity====================================");
            return true;
        } else if (activity.getLocalClassName().equals(SecondaryActivity.class.getCanonicalName())) {
            LogUtils.e(TAG, "filterActivitys===========SecondaryActivity=======================================");
            return true;
        } else if (activity.getLocalClassName().equals(HealthyActivity.class.getCanonicalName())) {
            LogUtils.e(TAG, "filterActivitys============HealthyActivity======================================");
            return true;
        } else {
            LogUtils.e(TAG, "filterActivitys=========false=========================================");
            return false;
        }
    }
}
