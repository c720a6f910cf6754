/*
 * Keeps the Application passed to init in a static field; getApplication returns null until init
 * has run.
 */
package com.telsara.boot.ad.utils;

import android.app.Application;

public class ApplicationUtils {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
