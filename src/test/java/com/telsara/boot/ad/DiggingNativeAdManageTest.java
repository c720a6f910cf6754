/*
 * Tests DiggingNativeAdManage, which shows a native ad in the decor view with a given alpha on its
 * subject image and a position chosen by the DiggingContent type. The helper shows an ad, waits
 * for a new exposure report and finds the ad by native_ad_container. With alpha 0.5 the ad uses
 * aap_home_digging_ad_layout and with 1.0 it uses aap_home_digging_new_ad_layout. Closing or
 * clicking removes the ad and refills AdCachePool for the unit, and destroy is called between
 * shows so that only one ad is in the decor view at a time.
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
import com.telsara.boot.AdTestBase;
import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.digging.DiggingContent;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.nativeAd.DiggingNativeAdManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiggingNativeAdManageTest extends AdTestBase {

    private View show(MainActivity activity, float alpha, int type) {
        int before = reports().size();
        // Alpha and show type follow unit and scene in the argument order.
        DiggingNativeAdManage.getInstance().showCacheAd(activity, "digging_1", "game", alpha, type);
        waitFor(() -> reports().subList(before, reports().size()).contains("adExposedNativeAd digging_1 game"));
        return decor(activity).findViewById(R.id.native_ad_container);
    }

    @Test
    public void diggingAdShowsAndCachesNextOnClose() {
        MainActivity activity = startGame();
        View ad = show(activity, 0.3f, DiggingContent.SHOW_TYPE_FIVE);
        assertSame(decor(activity), ad.getParent());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        // A zero delta means the subject image must carry exactly 0.3.
        assertEquals(0.3f, ad.findViewById(R.id.iv_ad_subject).getAlpha(), 0f);
        assertEquals("AD", ((TextView) ad.findViewById(R.id.iv_ad_label)).getText().toString());

        ad.findViewById(R.id.ad_close).performClick();
        // Closing refills the cache for digging_1 and detaches the ad.
        waitFor(() -> AdCachePool.instance().getDiggingAd("digging_1") != null);
        assertNull(ad.getParent());

        // This show takes the ad cached by the close above, and clicking it both reports the click
        // and removes the ad.
        show(activity, 0.3f, DiggingContent.SHOW_TYPE_ONE).performClick();
        assertTrue(reported("adClickNativeAd digging_1 game"));
        waitFor(() -> decor(activity).findViewById(R.id.native_ad_container) == null);
    }

    @Test
    public void layoutByAlphaAndPlaceByType() {
        MainActivity activity = startGame();
        assertEquals(R.layout.aap_home_digging_ad_layout, show(activity, 0.5f, DiggingContent.SHOW_TYPE_ONE).getSourceLayoutResId());
        // destroy removes the first ad so the next lookup finds the newly shown one.
        DiggingNativeAdManage.getInstance().destroy();
        assertEquals(R.layout.aap_home_digging_new_ad_layout, show(activity, 1.0f, DiggingContent.SHOW_TYPE_ONE).getSourceLayoutResId());

        // Rows pair a type with its gravity; SHOW_TYPE_SIX centres only horizontally and sets no
        // vertical gravity.
        int[][] places = {
                {DiggingContent.SHOW_TYPE_ONE, Gravity.TOP | Gravity.LEFT},
                {DiggingContent.SHOW_TYPE_TWO, Gravity.TOP | Gravity.RIGHT},
                {DiggingContent.SHOW_TYPE_FOUR, Gravity.BOTTOM | Gravity.RIGHT},
                {DiggingContent.SHOW_TYPE_SIX, Gravity.CENTER_HORIZONTAL}};
        for (int[] place : places) {
            // Clearing before each show keeps findViewById from returning the previous ad.
            DiggingNativeAdManage.getInstance().destroy();
            View ad = show(activity, 1.0f, place[0]);
            assertEquals(place[1], ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        }
        DiggingNativeAdManage.getInstance().destroy();
        // SHOW_TYPE_EIGHT still produces an exposure report, yet no native_ad_container is found
        // in the decor view.
        assertNull(show(activity, 1.0f, DiggingContent.SHOW_TYPE_EIGHT));
    }

    @Test
    public void failedLoadShowsNothing() {
        MainActivity activity = startGame();
        DiggingNativeAdManage.getInstance().showCacheAd(activity, "no_such_unit", "game", 1.0f, DiggingContent.SHOW_TYPE_ONE);
        // The failure report carries the bare description, without the code[..] form used for
        // banners.
        waitFor(() -> reported("requestFailNativeAd no_such_unit game no ad in inventory for unit no_such_unit"));
        assertNull(decor(activity).findViewById(R.id.native_ad_container));
        assertNull(AdCachePool.instance().getDiggingAd("no_such_unit"));
    }
}
