/*
 * Tests InterstitialManager, which shows interstitials as dialogs and reports them under the
 * config id passed in rather than the unit id. The shared listener records "success" or "fail" in
 * calls, and the helper waits for calls to grow, then takes Robolectric's latest dialog. With
 * FakerApp.isLoad set, showing hides a loaded banner and clears FakerApp.isLoadBanner, and
 * dismissing restores both. A dismiss or click refills AdCachePool for the unit and the next show
 * consumes that entry; the video flag switches report names from PlugScreenAd to FullVideoAd.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.android.boot.faker.MainActivity;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.FakerApp;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.insertAd.InterstitialLoadListener;
import com.telsara.boot.ad.insertAd.InterstitialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest extends AdTestBase {

    /**
     * Writes into the calls list inherited from AdTestBase, one entry per load outcome.
     */
    private final InterstitialLoadListener listener = new InterstitialLoadListener() {
        @Override
        public void loadSuccess() {
            calls.add("success");
        }

        @Override
        public void loadFail() {
            calls.add("fail");
        }
    };

    private Dialog show(MainActivity activity, String unit, boolean video) {
        // Counting from the current size lets the same helper wait correctly on a second show in
        // the same test.
        int before = calls.size();
        InterstitialManager.getInstance().showCacheAd(activity, unit, "game", video, "conf_1", listener);
        waitFor(() -> calls.size() > before);
        // After two shows this is the second dialog, which the test checks is showing.
        return ShadowDialog.getLatestDialog();
    }

    private static View title(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), "City Builder").get(0);
    }

    @Test
    public void interstitialShowsHidingBannersAndCachesNextOnClose() {
        MainActivity activity = startGame();
        // With isLoad set, the interstitial show is expected to hide the banner loaded below.
        FakerApp.isLoad = true;
        BannerManager.getInstance().loadBanner(activity, "banner_1", "game", true);
        waitFor(() -> reported("adExposedBannerAd banner_1 game"));
        View banner = (View) find(decor(activity), "Castle Rush").get(0).getParent().getParent();

        Dialog dialog = show(activity, "inters_1", false);
        assertEquals(List.of("success"), calls);
        assertTrue(dialog.isShowing());
        // Reports name conf_1, the config id given to showCacheAd, not the unit inters_1.
        assertTrue(reported("requestSuccessPlugScreenAd conf_1 game"));
        assertTrue(reported("adExposedPlugScreenAd conf_1 game"));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(FakerApp.isLoadBanner);

        // Dismissing the dialog makes the banner visible again, sets isLoadBanner back to true and
        // caches the next ad.
        dialog.dismiss();
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(FakerApp.isLoadBanner);
        waitFor(() -> AdCachePool.instance().getIntersAd("inters_1") != null);

        Dialog cached = show(activity, "inters_1", false);
        assertTrue(cached.isShowing());
        // The cached ad also produces a success, and taking it empties the cache slot.
        assertEquals(List.of("success", "success"), calls);
        assertNull(AdCachePool.instance().getIntersAd("inters_1"));
    }

    @Test
    public void videoInterstitialClickIsReportedAndCachesNext() {
        MainActivity activity = startGame();
        Dialog dialog = show(activity, "inters_1", true);
        // With video set to true, exposure and click are reported as FullVideoAd.
        assertTrue(reported("adExposedFullVideoAd conf_1 game"));
        // Clicking the title in the dialog counts as an ad click and refills the cache.
        title(dialog).performClick();
        assertTrue(reported("adClickFullVideoAd conf_1 game"));
        waitFor(() -> AdCachePool.instance().getIntersAd("inters_1") != null);
    }

    @Test
    public void failedLoadIsToldAndNotCached() {
        MainActivity activity = startGame();
        InterstitialManager.getInstance().showCacheAd(activity, "no_such_unit", "game", false, "conf_1", listener);
        waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("fail"), calls);
        assertTrue(reported("requestFailPlugScreenAd conf_1 game code[204],desc[no ad in inventory for unit no_such_unit]"));
        assertNull(AdCachePool.instance().getIntersAd("no_such_unit"));
        // A failed load creates no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
