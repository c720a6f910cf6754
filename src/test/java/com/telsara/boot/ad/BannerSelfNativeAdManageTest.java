/*
 * Tests BannerSelfNativeAdManage, which inflates a self-rendered banner into the activity's decor
 * view and fills its title, description and label from the ad data. A shown banner is found by its
 * native_ad_container id. Clicking or closing it removes the view and is expected to refill
 * AdCachePool for the unit, and the next show takes that cached ad. SHOW_TYPE_ONE places the
 * banner at the top and SHOW_TYPE_TWO at the bottom, both centred horizontally.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfContent;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.nativeAd.BannerSelfNativeAdManage;
import com.telsara.boot.ad.nativeAd.NativeAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerSelfNativeAdManageTest extends AdTestBase {

    private View show(MainActivity activity, int type) {
        int before = reports().size();
        // The listener is null here, so the success path is checked only through reports and
        // views.
        BannerSelfNativeAdManage.getInstance().showCacheAd(activity, "self_banner_1", "game", type, null);
        waitFor(() -> reports().subList(before, reports().size()).contains("adExposedNativeAd self_banner_1 game"));
        // findViewById returns the first matching container, so each test detaches an earlier
        // banner before showing another.
        return decor(activity).findViewById(R.id.native_ad_container);
    }

    @Test
    public void selfBannerShowsContentAndCachesNextOnClick() {
        MainActivity activity = startGame();
        View banner = show(activity, BannerSelfContent.SHOW_TYPE_ONE);
        assertSame(decor(activity), banner.getParent());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Title, description and label texts all come from the test ad served for self_banner_1.
        assertEquals("Farm Story", ((TextView) banner.findViewById(R.id.banner_title_text)).getText().toString());
        assertEquals("Grow crops with friends", ((TextView) banner.findViewById(R.id.banner_desc_text)).getText().toString());
        assertEquals("Sponsored", ((TextView) banner.findViewById(R.id.iv_ad_label)).getText().toString());

        // Clicking the banner root counts as the ad click, reports it and detaches the banner.
        banner.performClick();
        assertTrue(reported("adClickNativeAd self_banner_1 game"));
        waitFor(() -> AdCachePool.instance().getSelfBannerAd("self_banner_1") != null);
        assertNull(banner.getParent());

        View cached = show(activity, BannerSelfContent.SHOW_TYPE_TWO);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) cached.getLayoutParams()).gravity);
        // The second show consumed the cached ad, so the slot stays empty until the next close.
        assertNull(AdCachePool.instance().getSelfBannerAd("self_banner_1"));

        // Closing through ad_close both removes the container and caches another ad, as the two
        // waits below check.
        cached.findViewById(R.id.ad_close).performClick();
        waitFor(() -> decor(activity).findViewById(R.id.native_ad_container) == null);
        waitFor(() -> AdCachePool.instance().getSelfBannerAd("self_banner_1") != null);
    }

    @Test
    public void failedLoadReachesListenerAndShowsNothing() {
        MainActivity activity = startGame();
        List<String> failures = new ArrayList<>();
        BannerSelfNativeAdManage.getInstance().showCacheAd(activity, "no_such_unit", "game", BannerSelfContent.SHOW_TYPE_ONE, new NativeAdLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {
            }

            @Override
            public void onNativeAdLoadFail(String errorMsg) {
                failures.add(errorMsg);
            }
        });
        // A failed load reaches the listener and leaves neither a container nor a cache entry.
        waitFor(() -> !failures.isEmpty());
        assertTrue(reported("requestFailNativeAd no_such_unit game no ad in inventory for unit no_such_unit"));
        assertNull(decor(activity).findViewById(R.id.native_ad_container));
        assertNull(AdCachePool.instance().getSelfBannerAd("no_such_unit"));
    }
}
