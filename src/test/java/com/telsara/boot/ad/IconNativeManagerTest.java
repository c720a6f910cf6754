/*
 * Tests IconNativeManager, which shows an icon ad plus a separate tips view in the decor view,
 * placed by an IconContant position and with the given alpha on the icon photo. The helper waits
 * for a new exposure report and takes the icon container as the parent of im_ad_des_photo.
 * Clicking the icon removes both views and refills AdCachePool for the unit; the next show
 * consumes that cached ad, and closing it removes the icon.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.icon.IconContant;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.nativeAd.IconNativeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IconNativeManagerTest extends AdTestBase {

    private View show(MainActivity activity, int position) {
        int before = reports().size();
        // Every show in this class uses alpha 0.8.
        IconNativeManager.getInstance().showCacheAd(activity, "icon_1", "game", position, 0.8f);
        waitFor(() -> reports().subList(before, reports().size()).contains("adExposedNativeAd icon_1 game"));
        return (View) decor(activity).findViewById(R.id.im_ad_des_photo).getParent();
    }

    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    @Test
    public void iconAndTipsArePlacedAndCacheNextOnClick() {
        MainActivity activity = startGame();
        View icon = show(activity, IconContant.SHOW_TYPE_TWO);
        // The tips container is the parent of iv_speed; for SHOW_TYPE_TWO it sits in the opposite
        // corner, icon at top right and tips at bottom left.
        View tips = (View) decor(activity).findViewById(R.id.iv_speed).getParent();
        assertSame(decor(activity), icon.getParent());
        assertSame(decor(activity), tips.getParent());
        assertEquals(Gravity.TOP | Gravity.RIGHT, gravity(icon));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, gravity(tips));
        assertEquals(0.8f, icon.findViewById(R.id.im_ad_des_photo).getAlpha(), 0f);
        // an exposure is reported for each show the SDK tells of, and for nothing else
        assertEquals(ShadowLog.getLogsForTag("NativeIconAdapter").stream().filter(log -> log.msg.equals("onAdShow")).count(),
                reports().stream().filter("adExposedNativeAd icon_1 game"::equals).count());

        // Clicking the icon reports the click, refills the cache and detaches both the icon and
        // the tips view.
        icon.performClick();
        assertTrue(reported("adClickNativeAd icon_1 game"));
        waitFor(() -> AdCachePool.instance().getNativeIcon("icon_1") != null);
        assertNull(icon.getParent());
        assertNull(tips.getParent());

        // This show takes the cached ad, so the cache slot is empty right after it.
        View cached = show(activity, IconContant.SHOW_TYPE_SEVEN);
        // SHOW_TYPE_SEVEN centres the icon vertically on the right edge.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, gravity(cached));
        assertNull(AdCachePool.instance().getNativeIcon("icon_1"));
        // The im_native_close button removes the icon; the wait ends once no photo view remains in
        // the decor view.
        cached.findViewById(R.id.im_native_close).performClick();
        waitFor(() -> decor(activity).findViewById(R.id.im_ad_des_photo) == null);
    }

    @Test
    public void failedLoadShowsNothing() {
        MainActivity activity = startGame();
        IconNativeManager.getInstance().showCacheAd(activity, "no_such_unit", "game", IconContant.SHOW_TYPE_ONE, 1.0f);
        waitFor(() -> reported("requestFailNativeAd no_such_unit game no ad in inventory for unit no_such_unit"));
        // A failed load shows no icon and caches nothing.
        assertNull(decor(activity).findViewById(R.id.im_ad_des_photo));
        assertNull(AdCachePool.instance().getNativeIcon("no_such_unit"));
    }
}
