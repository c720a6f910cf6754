/*
 * Base for the Robolectric ad tests. startGame builds MainActivity through setup; waitFor idles
 * the main looper until a condition holds or fails the test after five seconds; reports reads the
 * lines logged under AdEventReportUtils.TAG. calls and callBack record NativeAdCallBack results
 * for each test instance. After every test, resetProcess clears static state in the listed classes
 * and resets the process flags, so singletons built in one test are not reused in the next.
 */
package com.telsara.boot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.insertAd.InterstitialManager;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleCallbacks;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.telsara.boot.ad.manager.AdManager;
import com.telsara.boot.ad.nativeAd.BannerNativeAdManage;
import com.telsara.boot.ad.nativeAd.BannerSelfNativeAdManage;
import com.telsara.boot.ad.nativeAd.DiggingNativeAdManage;
import com.telsara.boot.ad.nativeAd.IconNativeManager;
import com.telsara.boot.ad.nativeAd.NativeAdCallBack;
import com.telsara.boot.ad.nativeAd.NativeAdManager;
import com.telsara.boot.ad.nativeAd.NativeInsertAdManage;
import com.telsara.boot.ad.nativeAd.NativeSelfAdManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game's activity as Android does, waits (bounded) for the ad SDK stand-ins, and
 * clears the process-wide singletons after each test, as a new process would.
 */
public abstract class AdTestBase {

    /**
     * resetProcess clears the static, non-final fields of these classes: a field of the class's
     * own type is set to null, and a Collection field is emptied.
     */
    private static final Class<?>[] SINGLETONS = {
            ActivityLifeCycleManager.class, AdCachePool.class, BannerManager.class, InterstitialManager.class,
            NativeAdManager.class, BannerNativeAdManage.class, BannerSelfNativeAdManage.class,
            DiggingNativeAdManage.class, IconNativeManager.class, NativeSelfAdManager.class, NativeInsertAdManage.class};

    /** what the listeners were told */
    protected final List<String> calls = new ArrayList<>();

    /**
     * Records failed or show into calls, so a test can assert the order of NativeAdCallBack
     * results.
     */
    protected final NativeAdCallBack callBack = new NativeAdCallBack() {
        @Override
        public void onFailed() {
            calls.add("failed");
        }

        @Override
        public void onShow() {
            calls.add("show");
        }
    };

    /**
     * setup() runs create, start and resume, as launching the activity would, and returns the
     * resumed MainActivity.
     */
    protected MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** idles the main looper until done holds, for at most five seconds */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        // The looper is idled before the first check and again after each 5 ms sleep. fail throws
        // an AssertionError once five seconds have passed, and an interrupt also ends the wait
        // with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** the reports logged by AdEventReportUtils, each "name adId adFrom [error]" */
    protected static List<String> reports() {
        List<String> lines = new ArrayList<>();
        // Returns every line under that tag since the test started, not only the recent ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventReportUtils.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected static boolean reported(String line) {
        // Requires an exact whole-line match; a line that only contains the text does not count.
        return reports().contains(line);
    }

    /** the views with this text or content description under root */
    protected static List<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches case-insensitively as a substring and returns views in traversal order.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    protected static ViewGroup decor(MainActivity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @After
    public void resetProcess() throws Exception {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                // Static final fields are skipped, and instance fields are left alone; a
                // Collection field must be non-null, since it is read and cleared.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getType() == type) {
                    field.set(null, null);
                } else if (Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection<?>) field.get(null)).clear();
                }
            }
        }
        // Sets isAppExit to true, while the FakerApp and AdManager flags go back to false.
        ActivityLifeCycleCallbacks.isAppExit = true;
        FakerApp.isLoad = false;
        FakerApp.isLoadBanner = false;
        FakerApp.isShowBanner = false;
        AdManager.nativeInsertLoading = false;
    }
}
