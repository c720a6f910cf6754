/*
 * Tests how ActivityLifeCycleManager tracks whether the app is in the background, using
 * Robolectric activity controllers to step activities through their lifecycle. Hot starts are
 * counted by log lines with one fixed message under the ActivityLifeCycleCallbacks tag. Stopping
 * the game activity marks the app as back, and resuming it clears the flag and logs another hot
 * start. Stopping and restarting SplashActivity, SecondaryActivity and HealthyActivity leaves the
 * flag set and logs nothing.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.boot.faker.MainActivity;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.telsara.boot.ad.splashAd.HealthyActivity;
import com.telsara.boot.ad.splashAd.SecondaryActivity;
import com.telsara.boot.ad.splashAd.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends AdTestBase {

    /**
     * Counts every matching line since the test began, so the count adds up: 1 after the first
     * setup, 2 after returning.
     */
    private static long hotStarts() {
        return ShadowLog.getLogsForTag("ActivityLifeCycleCallbacks").stream().filter(l -> l.msg.equals("热启动3")).count();
    }

    @Test
    public void goingBackAndReturningCallsHotStart() {
        ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(manager.isAppBack());
        // The first launch of the game activity already logs one hot start.
        assertEquals(1, hotStarts());

        game.pause().stop();
        assertTrue(manager.isAppBack());

        // Restarting and resuming the game activity clears the background flag and logs a second
        // hot start.
        game.restart().start().resume();
        assertFalse(manager.isAppBack());
        assertEquals(2, hotStarts());

        // lock and releaseLock switch isLock without touching the background flag.
        manager.releaseLock();
        assertFalse(manager.isLock());
        manager.lock();
        assertTrue(manager.isLock());
    }

    @Test
    public void splashActivitiesAreNotCounted() {
        ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<?>[] skipped = {
                Robolectric.buildActivity(SplashActivity.class).setup(),
                Robolectric.buildActivity(SecondaryActivity.class).setup(),
                Robolectric.buildActivity(HealthyActivity.class).setup()};
        game.pause().stop();
        assertTrue(manager.isAppBack());
        // Each of these activities is stopped, restarted and started, but not resumed, and the app
        // stays marked as back.
        for (ActivityController<?> activity : skipped) {
            activity.pause().stop();
            activity.restart().start();
            assertTrue(manager.isAppBack());
        }
        // Only the game activity's first launch is counted.
        assertEquals(1, hotStarts());
    }
}
