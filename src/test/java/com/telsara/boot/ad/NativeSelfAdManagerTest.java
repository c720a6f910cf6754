/*
 * Robolectric tests of self-rendered native ads shown through NativeSelfAdManager. The shown ad is
 * found in the activity's decor view by its image id, and the tests check its layout, text,
 * gravity and the exposure and click reports. Closing an ad leads to the next ad for the unit
 * being cached, and the following show takes it out of the pool. A second test checks that an
 * unknown or empty unit ends in "failed" and leaves nothing cached. Each show waits for one more
 * callback entry, so the assertions after it see its result.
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
import com.telsara.boot.ad.adapter.nativeInters.NativeContant;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.nativeAd.NativeSelfAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeSelfAdManagerTest extends AdTestBase {

    /**
     * Returns the ad's root view, which is the parent of the iv_ad_subject view in the decor view,
     * or null when no such view exists, as after a failed show. Waiting for any new entry in calls
     * lets the same helper wait for "show" as well as "failed".
     */
    private View show(MainActivity activity, String unit, int type) {
        int before = calls.size();
        NativeSelfAdManager.getInstance().showCacheAd(activity, unit, "game", type, callBack);
        waitFor(() -> calls.size() > before);
        View image = decor(activity).findViewById(R.id.iv_ad_subject);
        return image == null ? null : (View) image.getParent();
    }

    /**
     * The id must name a TextView inside ad, or the cast or the missing view throws.
     */
    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void selfNativeIntersShowsAndCachesNextOnClose() {
        MainActivity activity = startGame();
        View ad = show(activity, "native_self_1", NativeContant.SHOW_TYPE_CENTRE);
        assertEquals(List.of("show"), calls);
        // The ad is added straight to the decor view, over the whole window.
        assertSame(decor(activity), ad.getParent());
        assertEquals(R.layout.aap_native_advance_layout, ad.getSourceLayoutResId());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertEquals("Space Trek", text(ad, R.id.ad_title));
        assertEquals("Explore the stars", text(ad, R.id.ad_desc));
        assertTrue(reported("adExposedNativeAd native_self_1 game"));

        ad.findViewById(R.id.ad_text_close).performClick();
        // The next ad for the unit is cached only after the close. Without this wait, the second
        // show would not find it in the pool.
        waitFor(() -> AdCachePool.instance().getSelfNativeAd("native_self_1") != null);
        assertNull(ad.getParent());

        // With SHOW_TYPE_BOTTOM the gravity becomes BOTTOM | CENTER where SHOW_TYPE_CENTRE gave
        // CENTER. The pool entry is gone afterwards, so taking a cached ad removes it.
        View cached = show(activity, "native_self_1", NativeContant.SHOW_TYPE_BOTTOM);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) cached.getLayoutParams()).gravity);
        assertNull(AdCachePool.instance().getSelfNativeAd("native_self_1"));
        cached.findViewById(R.id.iv_ad_subject).performClick();
        assertTrue(reported("adClickNativeAd native_self_1 game"));
        // The ad leaves the decor view some time after the click, so the test waits instead of
        // asserting at once.
        waitFor(() -> decor(activity).findViewById(R.id.iv_ad_subject) == null);
    }

    @Test
    public void failuresAreToldAndNotCached() {
        MainActivity activity = startGame();
        // An unknown unit and an empty unit each add one "failed" entry and put no ad view in the
        // decor view, so show returns null both times.
        assertNull(show(activity, "no_such_unit", NativeContant.SHOW_TYPE_CENTRE));
        assertNull(show(activity, "", NativeContant.SHOW_TYPE_CENTRE));
        assertEquals(List.of("failed", "failed"), calls);
        assertNull(AdCachePool.instance().getSelfNativeAd("no_such_unit"));
    }
}
