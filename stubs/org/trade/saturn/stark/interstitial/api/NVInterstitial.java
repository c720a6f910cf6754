package org.trade.saturn.stark.interstitial.api;

import android.app.Activity;
import android.app.Dialog;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

import inventory.AdInventory;

/**
 * Stand-in for the Stark SDK's interstitial (not the real SDK): loads the unit from
 * stubs/ad-inventory.tsv on the main looper and shows it once, as a dialog over the activity.
 */
public class NVInterstitial {
    private final String unitId;
    private String interstitialType;
    private NVInterstitialLoadListener loadListener;
    private NVInterstitialExEventListener eventListener;
    private AdInventory.Ad ad;
    private boolean shown;

    public NVInterstitial(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialType(String type) {
        interstitialType = type;
    }

    public void setInterstitialLoadListener(NVInterstitialLoadListener listener) {
        loadListener = listener;
    }

    public void setInterstitialEventListener(NVInterstitialExEventListener listener) {
        eventListener = listener;
    }

    public void load(Activity activity) {
        AdInventory.serve(unitId, found -> {
            ad = found;
            loadListener.onInterstitialAdLoaded();
        }, () -> loadListener.onInterstitialAdLoadFail(new AdError(String.valueOf(AdInventory.NO_FILL), AdInventory.noFillMessage(unitId))));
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
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(interstitialType);
        dialog.setContentView(AdInventory.render(activity, ad,
                v -> eventListener.onInterstitialAdClicked(info), v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> eventListener.onInterstitialAdClose(info));
        dialog.show();
        eventListener.onInterstitialAdShow(info);
    }
}
