package org.trade.saturn.stark.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

import inventory.AdInventory;

/**
 * Stand-in for the Stark SDK's reward video (not the real SDK): loads the unit from
 * stubs/ad-inventory.tsv on the main looper and plays it once, as a dialog; the reward comes
 * when the video's time has run on the main looper, and not if it is dismissed before.
 */
public class NVRewardVideoAd {
    /** how long the stand-in video plays */
    public static final long VIDEO_MILLIS = 15_000L;

    private final String unitId;
    private NVRewardVideoLoadListener loadListener;
    private NVRewardVideoEventListener eventListener;
    private AdInventory.Ad ad;
    private boolean shown;

    public NVRewardVideoAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoLoadListener(NVRewardVideoLoadListener listener) {
        loadListener = listener;
    }

    public void setRewardVideoEventListener(NVRewardVideoEventListener listener) {
        eventListener = listener;
    }

    public void load(Activity activity) {
        AdInventory.serve(unitId, found -> {
            ad = found;
            loadListener.onRewardedVideoAdLoaded();
        }, () -> loadListener.onRewardedVideoAdFailed(new AdError(String.valueOf(AdInventory.NO_FILL), AdInventory.noFillMessage(unitId))));
    }

    public boolean isAdReady() {
        return ad != null && !shown;
    }

    public void show(Activity activity) {
        if (!isAdReady()) {
            return;
        }
        shown = true;
        CacheAdInfo info = new CacheAdInfo();
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable videoEnd = () -> {
            eventListener.onRewardedVideoAdPlayEnd(info);
            eventListener.onReward(info);
        };
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(AdInventory.render(activity, ad,
                v -> eventListener.onRewardedVideoAdPlayClicked(info), v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(videoEnd);
            eventListener.onRewardedVideoAdClosed(info);
        });
        dialog.show();
        eventListener.onRewardedVideoAdPlayStart(info);
        handler.postDelayed(videoEnd, VIDEO_MILLIS);
    }
}
