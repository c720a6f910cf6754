/*
 * Tests NativeAdManager, which shows native interstitials inside the activity's player view,
 * scaled down and placed by a NativeContant type. The helper calls showCacheAd with callBack,
 * which, like calls, comes from AdTestBase, waits for calls to grow and takes the container two
 * levels above the last "Dragon Tales" title. With FakerApp.isLoad set, showing hides the banner
 * and sets AdManager.nativeInsertLoading, and closing undoes both; without it the banner stays
 * visible. Closing refills AdCachePool for the unit and the next show consumes that entry.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.FakerApp;
import com.telsara.boot.ad.adapter.nativeInters.NativeContant;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.manager.AdManager;
import com.telsara.boot.ad.nativeAd.NativeAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest extends AdTestBase {

    private ViewGroup show(MainActivity activity, String unit, int type) {
        int before = calls.size();
        // callBack appends "show" or "failed" to calls, which is what the wait below relies on.
        NativeAdManager.getInstance().showCacheAd(activity, unit, "game", type, callBack);
        waitFor(() -> calls.size() > before);
        List<View> titles = find(activity.getUnityPlayer(), "Dragon Tales");
        // Several containers can remain in the player view, so the last title found is taken as
        // the newest.
        return (ViewGroup) titles.get(titles.size() - 1).getParent().getParent();
    }

    @Test
    public void nativeIntersShowsHidingBannersAndCachesNextOnClose() {
        MainActivity activity = startGame();
        FakerApp.isLoad = true;
        BannerManager.getInstance().loadBanner(activity, "banner_1", "game", true);
        waitFor(() -> reported("adExposedBannerAd banner_1 game"));
        View banner = (View) find(decor(activity), "Castle Rush").get(0).getParent().getParent();

        ViewGroup container = show(activity, "native_tpl_1", NativeContant.SHOW_TYPE_CENTRE);
        // The first callback entry is "show" for a successful display.
        assertEquals("show", calls.get(0));
        assertSame(activity.getUnityPlayer(), container.getParent());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // The container is scaled to exactly 0.9.
        assertEquals(0.9f, container.getScaleX(), 0f);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertTrue(AdManager.nativeInsertLoading);
        assertTrue(reported("adExposedNativeAd native_tpl_1 game"));

        // Closing restores the banner and clears nativeInsertLoading at once, before the new ad
        // has reached the cache.
        find(container, "close").get(0).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(AdManager.nativeInsertLoading);
        waitFor(() -> AdCachePool.instance().getNativeAd("native_tpl_1") != null);
        // The container is emptied rather than detached.
        assertEquals(0, container.getChildCount());

        ViewGroup cached = show(activity, "native_tpl_1", NativeContant.SHOW_TYPE_BOTTOM);
        // BOTTOM | CENTER equals BOTTOM | CENTER_HORIZONTAL, because the vertical bits of CENTER
        // fall within BOTTOM: 0x50 | 0x11 = 0x51.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) cached.getLayoutParams()).gravity);
        assertNull(AdCachePool.instance().getNativeAd("native_tpl_1"));
    }

    @Test
    public void bannersStayWhenNotIsLoadAndFailuresAreTold() {
        MainActivity activity = startGame();
        BannerManager.getInstance().loadBanner(activity, "banner_1", "game", true);
        waitFor(() -> reported("adExposedBannerAd banner_1 game"));
        View banner = (View) find(decor(activity), "Castle Rush").get(0).getParent().getParent();
        show(activity, "native_tpl_1", NativeContant.SHOW_TYPE_CENTRE);
        // isLoad was not set in this test, so the banner keeps its visibility.
        assertEquals(View.VISIBLE, banner.getVisibility());

        NativeAdManager.getInstance().showCacheAd(activity, "no_such_unit", "game", NativeContant.SHOW_TYPE_CENTRE, callBack);
        NativeAdManager.getInstance().showCacheAd(activity, "", "game", NativeContant.SHOW_TYPE_CENTRE, callBack);
        // Both the unknown unit and the empty id reach callBack as "failed", after the one earlier
        // "show".
        waitFor(() -> calls.size() == 3);
        assertEquals(List.of("show", "failed", "failed"), calls);
        assertNull(AdCachePool.instance().getNativeAd("no_such_unit"));
    }
}
