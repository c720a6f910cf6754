/*
 * Runs the ad code from start to end inside Robolectric and prints a readable record of what
 * happened. play starts MainActivity, then hands each ad entry to playEntry. playEntry calls the
 * entry with a listed unit and waits for the report named for that entry. It then prints the ad
 * views and performs the user's action, and finally calls the entry again with MISSING and waits
 * for requestFail. Listener callbacks collect in told; report prints them together with new
 * AdEventReportUtils and EventUtils log lines and advances logged, the cursor that await also
 * scans from. main runs the class through JUnitCore and exits 0 on success and 1 otherwise.
 */
package com.telsara.boot.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.banner.BannerContent;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfContent;
import com.telsara.boot.ad.adapter.digging.DiggingContent;
import com.telsara.boot.ad.adapter.icon.IconContant;
import com.telsara.boot.ad.adapter.nativeInters.NativeContant;
import com.telsara.boot.ad.adapter.reward.RewardAdapter;
import com.telsara.boot.ad.adapter.reward.RewardLoadListener;
import com.telsara.boot.ad.adapter.reward.RewardShowListener;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.insertAd.InterstitialLoadListener;
import com.telsara.boot.ad.insertAd.InterstitialManager;
import com.telsara.boot.ad.nativeAd.BannerNativeAdManage;
import com.telsara.boot.ad.nativeAd.BannerSelfNativeAdManage;
import com.telsara.boot.ad.nativeAd.DiggingNativeAdManage;
import com.telsara.boot.ad.nativeAd.IconNativeManager;
import com.telsara.boot.ad.nativeAd.NativeAdCallBack;
import com.telsara.boot.ad.nativeAd.NativeAdLoadListener;
import com.telsara.boot.ad.nativeAd.NativeAdManager;
import com.telsara.boot.ad.nativeAd.NativeAdShowListener;
import com.telsara.boot.ad.nativeAd.NativeInsertAdManage;
import com.telsara.boot.ad.nativeAd.NativeSelfAdManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The example: Robolectric starts FakerApp and MainActivity, then this plays the game's part, calling
 * each ad entry once with a unit of stubs/ad-inventory.tsv and once with a unit it lacks, and prints
 * what the listeners were told, what the ad put in the window and the events reported.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Used as the second unit of every entry; that call is expected to produce a requestFail
     * report, or await prints a note instead.
     */
    private static final String MISSING = "no_such_unit";

    /**
     * Set at the start of play; every entry lambda and helper reads it, so none of them may run
     * before that assignment.
     */
    private MainActivity activity;
    /**
     * Listener callbacks in arrival order since the last report(), which prints and then clears
     * them.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Count of ShadowLog items already handled by report(); await and report look only at items
     * from this index on.
     */
    private int logged;

    /**
     * Lets the example run as a plain program: each failure prints its trace, and the exit status
     * is 0 only when the whole run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() {
        // setup() drives create, start and resume, so FakerApp and MainActivity's UnityPlayer
        // content exist before any ad call is made.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== Start: " + activity.getApplication().getClass().getSimpleName() + ", "
                + activity.getClass().getSimpleName() + " showing " + activity.getUnityPlayer().getClass().getSimpleName());
        // Prints what startup itself reported and moves logged past it, so the first entry's
        // awaits see only lines produced after startup.
        report();

        // The user's action clicks a view whose text or content description contains Castle Rush,
        // picking the last such view in traversal order.
        playEntry("Banner, BannerManager.loadBanner at the bottom", "banner_1", "adExposedBannerAd",
                unit -> BannerManager.getInstance().loadBanner(activity, unit, "game", false), () -> click("Castle Rush"));
        BannerManager.getInstance().destroy();
        // One load listener serves both native banner entries; it records the loaded ad's title or
        // the failure message.
        NativeAdLoadListener nativeLoad = new NativeAdLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData data) {
                told.add("onNativeAdLoaded " + data.getTitle());
            }

            @Override
            public void onNativeAdLoadFail(String errorMsg) {
                told.add("onNativeAdLoadFail " + errorMsg);
            }
        };
        playEntry("Template native banner, BannerNativeAdManage.showCacheAd HORIZONTAL_BOTTOM", "native_tpl_1", "adExposedNativeAd",
                unit -> BannerNativeAdManage.getInstance().showCacheAd(activity, unit, "game", BannerContent.HORIZONTAL_BOTTOM, nativeLoad),
                () -> click("close"));
        playEntry("Self-rendered banner, BannerSelfNativeAdManage.showCacheAd SHOW_TYPE_TWO", "self_banner_1", "adExposedNativeAd",
                unit -> BannerSelfNativeAdManage.getInstance().showCacheAd(activity, unit, "game", BannerSelfContent.SHOW_TYPE_TWO, nativeLoad),
                () -> tap(R.id.ad_close));
        playEntry("Digging ad, DiggingNativeAdManage.showCacheAd alpha 0.5 SHOW_TYPE_FIVE", "digging_1", "adExposedNativeAd",
                unit -> DiggingNativeAdManage.getInstance().showCacheAd(activity, unit, "game", 0.5f, DiggingContent.SHOW_TYPE_FIVE),
                () -> tap(R.id.ad_close));
        playEntry("Native icon, IconNativeManager.showCacheAd SHOW_TYPE_TWO alpha 1", "icon_1", "adExposedNativeAd",
                unit -> IconNativeManager.getInstance().showCacheAd(activity, unit, "game", IconContant.SHOW_TYPE_TWO, 1f),
                () -> tap(R.id.im_native_close));
        // Shared by the two native interstitial entries, recording onFailed or onShow.
        NativeAdCallBack callBack = new NativeAdCallBack() {
            @Override
            public void onFailed() {
                told.add("onFailed");
            }

            @Override
            public void onShow() {
                told.add("onShow");
            }
        };
        playEntry("Template native interstitial, NativeAdManager.showCacheAd SHOW_TYPE_CENTRE", "native_tpl_1", "adExposedNativeAd",
                unit -> NativeAdManager.getInstance().showCacheAd(activity, unit, "game", NativeContant.SHOW_TYPE_CENTRE, callBack),
                () -> click("close"));
        playEntry("Self-rendered native interstitial, NativeSelfAdManager.showCacheAd SHOW_TYPE_BOTTOM", "native_self_1", "adExposedNativeAd",
                unit -> NativeSelfAdManager.getInstance().showCacheAd(activity, unit, "game", NativeContant.SHOW_TYPE_BOTTOM, callBack),
                () -> tap(R.id.ad_text_close));
        // Reached only through the splash load callback below, so when the load fails, as with
        // MISSING, it is told nothing.
        NativeAdShowListener insertShow = new NativeAdShowListener() {
            @Override
            public void onAdShow() {
                told.add("onAdShow");
            }

            @Override
            public void onAdClicked() {
                told.add("onAdClicked");
            }

            @Override
            public void onClose() {
                told.add("onClose");
            }

            @Override
            public void onError(String str) {
                told.add("onError " + str);
            }
        };
        // Awaits requestSuccessNativeAd instead of an exposure report because showAd is called
        // only from inside the load callback.
        playEntry("Native splash, NativeInsertAdManage.loadNativeAd then showAd SPLASH", "insert_1", "requestSuccessNativeAd",
                unit -> NativeInsertAdManage.getInstance().loadNativeAd(activity, unit, "game", new NativeAdLoadListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAdData data) {
                        told.add("onNativeAdLoaded " + data.getTitle());
                        NativeInsertAdManage.getInstance().showAd(activity, NativeInsertAdManage.LocationEnum.SPLASH, data, insertShow);
                    }

                    @Override
                    public void onNativeAdLoadFail(String errorMsg) {
                        told.add("onNativeAdLoadFail " + errorMsg);
                    }
                }), () -> {
                    // Advances the main looper's clock by five seconds in one-second steps,
                    // running delayed tasks as they fall due.
                    System.out.println("  the user waits five seconds");
                    for (int second = 0; second < 5; second++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    }
                });
        // The user's action here is closing the most recent dialog; false and conf_1 are passed
        // through unchanged.
        playEntry("Interstitial, InterstitialManager.showCacheAd normal", "inters_1", "adExposedPlugScreenAd",
                unit -> InterstitialManager.getInstance().showCacheAd(activity, unit, "game", false, "conf_1", new InterstitialLoadListener() {
                    @Override
                    public void loadSuccess() {
                        told.add("loadSuccess");
                    }

                    @Override
                    public void loadFail() {
                        told.add("loadFail");
                    }
                }), this::dismiss);
        // After the shown report, the looper clock advances by VIDEO_MILLIS so the video can run
        // to its end, and then the latest dialog is dismissed.
        playEntry("Reward video, RewardAdapter.load then showAd", "reward_1", "adExposedRewardVideoAd", this::reward, () -> {
            System.out.println("  the user watches the video to its end");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(org.trade.saturn.stark.rewardvideo.api.NVRewardVideoAd.VIDEO_MILLIS));
            dismiss();
        });
    }

    /**
     * Builds a new RewardAdapter for each call; showAd runs only from onAdReady, so show callbacks
     * can appear only after a ready load.
     */
    private void reward(String unit) {
        RewardAdapter adapter = new RewardAdapter();
        adapter.load(activity, unit, "game", "conf_r", EventApiType.adLoad, new RewardLoadListener() {
            @Override
            public void onAdReady() {
                told.add("onAdReady");
                adapter.showAd(activity, unit, "game", "conf_r", EventApiType.adLoad, new RewardShowListener() {
                    @Override
                    public void onAdShow() {
                        told.add("onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        told.add("onAdClick");
                    }

                    @Override
                    public void onAdClose() {
                        told.add("onAdClose");
                    }

                    @Override
                    public void onReward() {
                        told.add("onReward");
                    }
                });
            }

            @Override
            public void onAdFailed() {
                told.add("onAdFailed");
            }
        });
    }

    /** calls the entry with the unit, shows what it put in the window, lets the user act, then tries a missing unit */
    private void playEntry(String name, String unit, String shownReport, Consumer<String> entry, Runnable user) {
        System.out.println("== " + name + ", unit " + unit);
        entry.accept(unit);
        // Waits for the entry's named report before printing the window, so views posted to the
        // looper are already in place.
        await(shownReport);
        window();
        user.run();
        // logged moves only in report(), so this scan still covers the report matched just above;
        // an empty text matches any line, so this usually returns after one idle pass.
        await("");
        // Prints the callbacks and reports from both the first call and the user's action.
        report();
        System.out.println("== " + name + ", unit " + MISSING);
        entry.accept(MISSING);
        // requestFail is matched as a substring, so any report whose line contains it ends the
        // wait.
        await("requestFail");
        report();
    }

    /** idles the main looper until a report containing the text comes, for at most five seconds */
    private void await(String text) {
        long end = System.currentTimeMillis() + 5000;
        // The do-while makes at least one idle pass even when the deadline is already close.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            // Only lines tagged AdEventReportUtils.TAG are matched; EventUtils lines are printed
            // by report() but never awaited.
            for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
                if (item.tag.equals(AdEventReportUtils.TAG) && item.msg.contains(text)) {
                    return;
                }
            }
            // Sleeps 20 ms between idle passes; on interrupt it returns at once without printing
            // the timeout note.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        // A timeout only prints a note; play carries on and the test does not fail.
        System.out.println("  (no report with \"" + text + "\" came)");
    }

    /**
     * Searches by id under the whole decor view, ad overlays included; the view must be present,
     * since performClick is called on the result.
     */
    private void tap(int id) {
        System.out.println("  the user taps " + activity.getResources().getResourceEntryName(id));
        activity.getWindow().getDecorView().findViewById(id).performClick();
    }

    /**
     * Closes the latest dialog Robolectric has recorded; a dialog must have been shown earlier in
     * the run.
     */
    private void dismiss() {
        System.out.println("  the user closes the dialog");
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * findViewsWithText matches case-insensitively as a substring, and the last match in traversal
     * order is clicked; with no match, get(-1) throws.
     */
    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        System.out.println("  the user clicks \"" + text + "\"");
        found.get(found.size() - 1).performClick();
    }

    /** the ad views over the game: the window's own, the game view's, and a dialog */
    private void window() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Starts at 1 to skip the decor's first child, which holds the activity's own content, so
        // only views added over it are described.
        for (int i = 1; i < decor.getChildCount(); i++) {
            describe("window", decor.getChildAt(i));
        }
        // Ads can also be added inside the game view, so each of its children is described.
        ViewGroup game = activity.getUnityPlayer();
        for (int i = 0; i < game.getChildCount(); i++) {
            describe("game view", game.getChildAt(i));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest dialog, so isShowing keeps it out of the printout.
        if (dialog != null && dialog.isShowing()) {
            describe("dialog", ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    /**
     * Texts are gathered first; hidden views and ViewGroups with no children print nothing. Only
     * FrameLayout params give a place, and other params print an empty one.
     */
    private static void describe(String where, View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        if (view.getVisibility() != View.VISIBLE || view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
            return;
        }
        String place = view.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? gravity(((FrameLayout.LayoutParams) view.getLayoutParams()).gravity) : "";
        System.out.println("  " + where + ": " + view.getClass().getSimpleName() + " " + place + " " + texts);
    }

    /**
     * Depth-first in child order: a TextView with text adds that text, a TextView with empty text
     * adds nothing, and a ViewGroup recurses into each child.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Masks each axis separately: BOTTOM | CENTER masks to bottom vertically and centre
     * horizontally, giving at bottom centre; START masks to LEFT, so it reads as left.
     */
    private static String gravity(int gravity) {
        List<String> parts = new ArrayList<>();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        parts.add(vertical == Gravity.TOP ? "top" : vertical == Gravity.BOTTOM ? "bottom" : vertical == Gravity.CENTER_VERTICAL ? "centre" : "");
        parts.add(horizontal == Gravity.LEFT ? "left" : horizontal == Gravity.RIGHT ? "right" : horizontal == Gravity.CENTER_HORIZONTAL ? "centre" : "");
        // Drops any axis that matched none of the three named values.
        parts.removeIf(String::isEmpty);
        // CENTER yields centre on both axes, which is kept once, so the result is at centre.
        if (parts.size() == 2 && parts.get(0).equals(parts.get(1))) {
            parts.remove(1);
        }
        // When no axis is recognised, as with gravity 0 or a fill value, the result reads at top
        // left, which is where FrameLayout places such a child.
        return parts.isEmpty() ? "at top left" : "at " + String.join(" ", parts);
    }

    /** prints what the listeners were told and the events reported since the last time */
    private void report() {
        if (!told.isEmpty()) {
            System.out.println("  listeners told: " + told);
            told.clear();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
            // Unlike await, lines under both report tags are printed.
            if (item.tag.equals(AdEventReportUtils.TAG) || item.tag.equals(EventUtils.TAG)) {
                System.out.println("  reported: " + item.msg);
            }
        }
        // Moving logged to the end means the next await and report see only later lines.
        logged = logs.size();
    }
}
