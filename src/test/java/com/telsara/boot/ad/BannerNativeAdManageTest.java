/*
 * Tests BannerNativeAdManage, which shows template native banners inside the activity's player
 * view rather than in the decor view. The show helper calls showCacheAd for a unit and waits for a
 * fresh exposure report. Closing a shown banner is expected to load a new ad into AdCachePool for
 * that unit, and the next show takes it out again. Placement follows the BannerContent type, and
 * load failures reach the NativeAdLoadListener, whose messages are gathered in failures.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.ad.adapter.banner.BannerContent;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.nativeAd.BannerNativeAdManage;
import com.telsara.boot.ad.nativeAd.NativeAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerNativeAdManageTest extends AdTestBase {

    /**
     * Holds every message passed to onNativeAdLoadFail, so a test can count failures and wait on
     * that count.
     */
    private final List<String> failures = new ArrayList<>();
    private final NativeAdLoadListener listener = new NativeAdLoadListener() {
        @Override
        public void onNativeAdLoaded(NativeAdData nativeAdData) {
        }

        @Override
        public void onNativeAdLoadFail(String errorMsg) {
            failures.add(errorMsg);
        }
    };

    private View show(MainActivity activity, int type) {
        // Only reports added after this index count, so an exposure left over from an earlier show
        // in the same test cannot end the wait.
        int before = reports().size();
        BannerNativeAdManage.getInstance().showCacheAd(activity, "native_tpl_1", "game", type, listener);
        waitFor(() -> reports().subList(before, reports().size()).contains("adExposedNativeAd native_tpl_1 game"));
        List<View> titles = find(activity.getUnityPlayer(), "Dragon Tales");
        // Several banners can be on screen at once, as in eachTypeHasItsPlace, so the last title
        // found is taken as the newest; its container sits two levels above the title.
        return (View) titles.get(titles.size() - 1).getParent().getParent();
    }

    @Test
    public void templateBannerShowsInGameViewAndCachesNextOnClose() {
        MainActivity activity = startGame();
        View container = show(activity, BannerContent.VERTICAL_TOP);
        assertSame(activity.getUnityPlayer(), container.getParent());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertTrue(reported("requestSuccessNativeAd native_tpl_1 game"));

        // The test waits for the new visibility instead of asserting it straight away.
        BannerNativeAdManage.getInstance().setVisible(View.INVISIBLE);
        waitFor(() -> container.getVisibility() == View.INVISIBLE);

        find(container, "close").get(0).performClick();
        // Closing loads the next ad into the cache for the same unit, and the container is emptied
        // of children rather than detached.
        waitFor(() -> AdCachePool.instance().getBannerAd("native_tpl_1") != null);
        assertEquals(0, ((ViewGroup) container).getChildCount());

        show(activity, BannerContent.HORIZONTAL_BOTTOM);
        assertTrue(reports().contains("adExposedNativeAd native_tpl_1 game"));
        // This show used the cached ad, so the cache slot is empty again until another close.
        assertNull(AdCachePool.instance().getBannerAd("native_tpl_1"));
        BannerNativeAdManage.getInstance().destroy();
        waitFor(() -> find(activity.getUnityPlayer(), "Dragon Tales").isEmpty());
    }

    @Test
    public void eachTypeHasItsPlace() {
        MainActivity activity = startGame();
        // Each row pairs a BannerContent type with the gravity its container must get: horizontal
        // types are centred horizontally, vertical types carry only TOP or BOTTOM.
        int[][] places = {
                {BannerContent.HORIZONTAL_BOTTOM, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM},
                {BannerContent.HORIZONTAL_TOP, Gravity.CENTER_HORIZONTAL | Gravity.TOP},
                {BannerContent.VERTICAL_BOTTOM, Gravity.BOTTOM},
                {BannerContent.VERTICAL_TOP, Gravity.TOP}};
        for (int[] place : places) {
            View container = show(activity, place[0]);
            assertEquals(place[1], ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        }
    }

    @Test
    public void failedLoadReachesListenerAndIsNotCached() {
        MainActivity activity = startGame();
        BannerNativeAdManage.getInstance().showCacheAd(activity, "no_such_unit", "game", BannerContent.VERTICAL_TOP, listener);
        waitFor(() -> failures.size() == 1);
        assertTrue(reported("requestFailNativeAd no_such_unit game no ad in inventory for unit no_such_unit"));
        // An empty unit id fails synchronously: failures already holds two entries right after
        // this call, with no wait.
        BannerNativeAdManage.getInstance().showCacheAd(activity, "", "game", BannerContent.VERTICAL_TOP, listener);
        assertEquals(2, failures.size());
        // A failed load leaves nothing in the cache for that unit.
        assertNull(AdCachePool.instance().getBannerAd("no_such_unit"));
    }
}
