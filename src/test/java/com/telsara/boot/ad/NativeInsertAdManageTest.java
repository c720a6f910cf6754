/*
 * Tests NativeInsertAdManage, where loading and showing are separate: loadNativeAd hands
 * NativeAdData to a listener, and showAd inflates it into the decor view for a LocationEnum place
 * and reports to a NativeAdShowListener. The helpers load, wait for the data, show it, and take
 * the ad root as the parent of ad_text_close. A shown ad runs a countdown on the main looper,
 * which Robolectric's looper controls step through, and removes itself when the countdown ends;
 * tapping the close text or clicking the subject ends it early. The layout follows the location,
 * and an ad lacking a title or a description fills each field from the other.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.R;
import com.telsara.boot.ad.nativeAd.NativeAdLoadListener;
import com.telsara.boot.ad.nativeAd.NativeAdShowListener;
import com.telsara.boot.ad.nativeAd.NativeInsertAdManage;
import com.telsara.boot.ad.nativeAd.NativeInsertAdManage.LocationEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeInsertAdManageTest extends AdTestBase {

    /**
     * Set by the load listener and reset before every load, so the wait in show sees only the data
     * from the newest load.
     */
    private NativeAdData data;

    /**
     * Records each show event into the inherited calls list in arrival order, so whole sequences
     * can be compared.
     */
    private final NativeAdShowListener showListener = new NativeAdShowListener() {
        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClicked() {
            calls.add("click");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onError(String str) {
            calls.add("error");
        }
    };

    private void load(MainActivity activity, String unit) {
        // Without this reset a second show would go ahead with the previous ad's data before the
        // new load finished.
        data = null;
        NativeInsertAdManage.getInstance().loadNativeAd(activity, unit, "game", new NativeAdLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {
                data = nativeAdData;
            }

            @Override
            public void onNativeAdLoadFail(String errorMsg) {
                // Load failures land in calls with a "fail " prefix, followed by the message.
                calls.add("fail " + errorMsg);
            }
        });
    }

    private View show(MainActivity activity, String unit, LocationEnum location) {
        load(activity, unit);
        waitFor(() -> data != null);
        NativeInsertAdManage.getInstance().showAd(activity, location, data, showListener);
        return (View) decor(activity).findViewById(R.id.ad_text_close).getParent();
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void insertShowsContentAndClosesAfterFiveSeconds() {
        MainActivity activity = startGame();
        View ad = show(activity, "insert_1", LocationEnum.CENTER);
        assertSame(decor(activity), ad.getParent());
        assertEquals(R.layout.aap_native_advance_layout, ad.getSourceLayoutResId());
        assertEquals("Speed Racer", text(ad, R.id.ad_title));
        assertEquals("Race to win", text(ad, R.id.ad_desc));
        assertEquals("AD", text(ad, R.id.iv_ad_label));
        assertEquals("立即下载", text(ad, R.id.ad_click_btn));
        // Showing reports exactly one "show" and nothing else.
        assertEquals(List.of("show"), calls);
        assertTrue(reported("adExposedNativeAd insert_1 game"));

        // Runs the tasks already due without moving the clock, so the countdown text shows its
        // starting value of 5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过（5s）", text(ad, R.id.ad_text_close));
        // Each one-second step lowers the number by one, 4 down to 1, and the ad is still attached
        // after four steps.
        for (int second = 4; second > 0; second--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("跳过（" + second + "s）", text(ad, R.id.ad_text_close));
        }
        assertSame(decor(activity), ad.getParent());
        // The fifth second ends the countdown: the ad detaches and "close" is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ad.getParent());
        assertEquals(List.of("show", "close"), calls);
    }

    @Test
    public void closeTextAndClickCloseItAndStopTheCountdown() {
        MainActivity activity = startGame();
        View ad = show(activity, "insert_1", LocationEnum.SPLASH);
        // Tapping the close text detaches the ad at once.
        ad.findViewById(R.id.ad_text_close).performClick();
        assertNull(ad.getParent());

        ad = show(activity, "insert_1", LocationEnum.SPLASH);
        // Clicking the subject image reports a click and removes the ad, with no "close" recorded
        // for it.
        ad.findViewById(R.id.iv_ad_subject).performClick();
        assertNull(ad.getParent());
        // Six simulated seconds pass after both ads are gone, so any countdown still running would
        // have added a late "close" to calls.
        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // First ad: show, then close from the text; second ad: show, then click.
        assertEquals(List.of("show", "close", "show", "click"), calls);
        assertTrue(reported("adClickNativeAd insert_1 game"));
    }

    @Test
    public void layoutByLocationTextFallbacksAndButtonByType() {
        MainActivity activity = startGame();
        // SPLASH uses the splash layout, while TOP, BOTTOM, LEFT and RIGHT all share the bottom
        // layout; CENTER gave the advance layout above.
        assertEquals(R.layout.aap_native_splash_layout, show(activity, "insert_1", LocationEnum.SPLASH).getSourceLayoutResId());
        for (LocationEnum location : new LocationEnum[]{LocationEnum.TOP, LocationEnum.BOTTOM, LocationEnum.LEFT, LocationEnum.RIGHT}) {
            assertEquals(R.layout.aap_native_bottom_layout, show(activity, "insert_1", location).getSourceLayoutResId());
        }

        View noTitle = show(activity, "insert_notitle_1", LocationEnum.CENTER);
        // With no title the description fills both fields, and the button gets a different text
        // than in the first test.
        assertEquals("Only a description", text(noTitle, R.id.ad_title));
        assertEquals("Only a description", text(noTitle, R.id.ad_desc));
        assertEquals("查看详情", text(noTitle, R.id.ad_click_btn));
        View noDesc = show(activity, "insert_nodesc_1", LocationEnum.CENTER);
        // With no description the title fills both fields.
        assertEquals("Only a title", text(noDesc, R.id.ad_title));
        assertEquals("Only a title", text(noDesc, R.id.ad_desc));
    }

    @Test
    public void failedLoadIsTold() {
        MainActivity activity = startGame();
        load(activity, "no_such_unit");
        waitFor(() -> !calls.isEmpty());
        // The listener receives the bare description as its message, and the same text appears in
        // the failure report.
        assertEquals(List.of("fail no ad in inventory for unit no_such_unit"), calls);
        assertTrue(reported("requestFailNativeAd no_such_unit game no ad in inventory for unit no_such_unit"));
    }
}
