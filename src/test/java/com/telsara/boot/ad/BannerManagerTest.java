/*
 * Exercises BannerManager under Robolectric, checking from the outside where a loaded banner is
 * attached, which report strings its load, exposure and click produce, and how it is torn down.
 * Each test starts the game activity, loads a banner for a unit and scene, waits for the exposure
 * report, then finds the banner by walking up from its "Castle Rush" title text. The boolean
 * passed to loadBanner selects top or bottom placement, and a successful show is expected to clear
 * FakerApp.isShowBanner.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.FakerApp;
import com.telsara.boot.ad.bannerAd.BannerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.trade.saturn.stark.banner.api.NVBannerView;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest extends AdTestBase {

    /**
     * The banner is taken to be exactly two levels above its title text, so this cast fails if the
     * title is nested differently inside the banner layout.
     */
    private static NVBannerView bannerOf(View title) {
        return (NVBannerView) title.getParent().getParent();
    }

    @Test
    public void bannerLoadsShowsAndClicks() {
        MainActivity activity = startGame();
        // Set to true before loading so the assertion further down proves that the show cleared
        // it.
        FakerApp.isShowBanner = true;
        BannerManager.getInstance().loadBanner(activity, "banner_1", "game", true);
        waitFor(() -> reported("adExposedBannerAd banner_1 game"));

        View title = find(decor(activity), "Castle Rush").get(0);
        NVBannerView banner = bannerOf(title);
        assertEquals(decor(activity), banner.getParent());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(reported("requestStartBannerAd banner_1 game"));
        assertTrue(reported("requestSuccessBannerAd banner_1 game"));
        assertEquals(false, FakerApp.isShowBanner);

        BannerManager.getInstance().setVisible(View.INVISIBLE);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // A click on the title both reports the click and detaches the banner from the decor view.
        title.performClick();
        assertTrue(reported("adClickBannerAd banner_1 game"));
        assertNull(banner.getParent());
    }

    @Test
    public void bottomBannerClosesAndFailedLoadIsReported() {
        MainActivity activity = startGame();
        // Passing false places the banner at the bottom, where true gave TOP in the other test.
        BannerManager.getInstance().loadBanner(activity, "banner_1", "game", false);
        waitFor(() -> reported("adExposedBannerAd banner_1 game"));
        NVBannerView banner = bannerOf(find(decor(activity), "Castle Rush").get(0));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        find(banner, "close").get(0).performClick();
        assertNull(banner.getParent());

        // An unknown unit fails with code 204, and the failure report carries code and description
        // in the code[..],desc[..] form.
        BannerManager.getInstance().loadBanner(activity, "no_such_unit", "game", true);
        waitFor(() -> reported("requestFailBannerAd no_such_unit game code[204],desc[no ad in inventory for unit no_such_unit]"));
        // After destroy no close button remains anywhere in the decor view.
        BannerManager.getInstance().destroy();
        assertTrue(find(decor(activity), "close").isEmpty());
    }
}
