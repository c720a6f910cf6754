/*
 * Robolectric tests of RewardAdapter's load-then-show path. The load helper starts a load and
 * waits for ready or failed, and the show helper calls showAd and returns the newest dialog. The
 * tests then drive that dialog by clicking views found by text and by moving the main looper's
 * clock forward. Both listeners append to the shared calls list, so one asserted list gives the
 * order of callbacks across load and show. The tests check that the reward comes only once the
 * video has run long enough, and that a failed load is reported with its error.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.android.boot.faker.MainActivity;
import com.eventapi.report.EventApiType;
import com.telsara.boot.AdTestBase;
import com.telsara.boot.ad.adapter.reward.RewardAdapter;
import com.telsara.boot.ad.adapter.reward.RewardLoadListener;
import com.telsara.boot.ad.adapter.reward.RewardShowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdapterTest extends AdTestBase {


    /**
     * Waits for the first entry in calls, so each test loads once, before any show adds entries.
     */
    private RewardAdapter load(MainActivity activity, String unit) {
        RewardAdapter adapter = new RewardAdapter();
        adapter.load(activity, unit, "game", "conf_r", EventApiType.adLoad, new RewardLoadListener() {
            @Override
            public void onAdReady() {
                calls.add("ready");
            }

            @Override
            public void onAdFailed() {
                calls.add("failed");
            }
        });
        waitFor(() -> !calls.isEmpty());
        return adapter;
    }

    /**
     * The dialog must already be open when showAd returns, because it is picked up at once as the
     * latest dialog.
     */
    private Dialog show(MainActivity activity, RewardAdapter adapter) {
        adapter.showAd(activity, "reward_1", "game", "conf_r", EventApiType.adLoad, new RewardShowListener() {
            @Override
            public void onAdShow() {
                calls.add("show");
            }

            @Override
            public void onAdClick() {
                calls.add("click");
            }

            @Override
            public void onAdClose() {
                calls.add("close");
            }

            @Override
            public void onReward() {
                calls.add("reward");
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rewardComesWhenTheVideoHasRun() {
        MainActivity activity = startGame();
        Dialog dialog = show(activity, load(activity, "reward_1"));
        assertTrue(dialog.isShowing());
        // Clicking the view showing the ad's title counts as an ad click, which puts "click"
        // before "reward".
        find(dialog.getWindow().getDecorView(), "Treasure Hunt").get(0).performClick();
        // Fifteen seconds is enough for the reward, while the next test shows that ten is not, so
        // the rewarded time lies between the two. The dialog is still open, so "reward" comes
        // before "close".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        dialog.dismiss();
        waitFor(() -> calls.contains("close"));
        assertEquals(List.of("ready", "show", "click", "reward", "close"), calls);
        assertTrue(reported("adExposedRewardVideoAd reward_1 game"));
        assertTrue(reported("adClickRewardVideoAd reward_1 game"));
    }

    @Test
    public void noRewardWhenClosedBeforeTheEnd() {
        MainActivity activity = startGame();
        Dialog dialog = show(activity, load(activity, "reward_1"));
        // Only ten seconds pass, which is too few for the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        find(dialog.getWindow().getDecorView(), "close").get(0).performClick();
        waitFor(() -> calls.contains("close"));
        // Another ten seconds after the close, twenty in all, shows that no late "reward" arrives
        // once the ad is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("ready", "show", "close"), calls);
    }

    @Test
    public void failedLoadIsTold() {
        // The reported failure carries the error in code[...],desc[...] form: 204, the inventory's
        // no-fill code, and the no-fill message for the unit.
        load(startGame(), "no_such_unit");
        assertEquals(List.of("failed"), calls);
        assertTrue(reported("requestFailRewardVideoAd no_such_unit game code[204],desc[no ad in inventory for unit no_such_unit]"));
    }
}
