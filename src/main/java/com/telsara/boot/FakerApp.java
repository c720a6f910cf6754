/*
 * On creation, stores the application in ApplicationUtils and starts ActivityLifeCycleManager. The
 * three static flags are shared across the process, and AdTestBase sets them back to false after
 * each test.
 */
package com.telsara.boot;

import android.app.Application;

import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.telsara.boot.ad.utils.ApplicationUtils;

public class FakerApp extends Application {

    /**
     * 插屏展示时是否隐藏Banner
     */
    public static boolean isLoad;

    /**
     * Banner是否可见
     */
    public static boolean isLoadBanner;

    /**
     * Banner是否待展示
     */
    public static boolean isShowBanner;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtils.init(this);
        ActivityLifeCycleManager.getInstance().init(this);
    }
}
