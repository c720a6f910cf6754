package com.miui.zeus.mimo.sdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import inventory.AdInventory;

/**
 * Stand-in for the MiMo SDK's self-rendered native ad (not the real SDK): serves the unit from
 * stubs/ad-inventory.tsv on the main looper; a registered view is shown and clickable.
 */
public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    private final List<View> registeredViews = new ArrayList<>();
    private volatile boolean destroyed;

    public void load(String unitId, NativeAdLoadListener listener) {
        AdInventory.serve(unitId, ad -> {
            if (!destroyed) {
                listener.onAdLoadSuccess(new NativeAdData(ad));
            }
        }, () -> {
            if (!destroyed) {
                listener.onAdLoadFailed(AdInventory.NO_FILL, AdInventory.noFillMessage(unitId));
            }
        });
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        registeredViews.add(view);
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
