/*
 * Checks that Robolectric creates FakerApp as the application, that MainActivity's content holds
 * its UnityPlayer as the first child, and that ActivityLifeCycleManager has recorded the started
 * activity as current and does not report the app as in the background.
 */
package com.telsara.boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.boot.faker.MainActivity;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FakerAppStartTest extends AdTestBase {

    @Test
    public void startsAppWithGameViewAndLifecycleTracking() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FakerApp);
        MainActivity activity = startGame();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getUnityPlayer(), content.getChildAt(0));
        assertSame(activity, ActivityLifeCycleManager.getInstance().activity);
        assertFalse(ActivityLifeCycleManager.getInstance().isAppBack());
    }
}
