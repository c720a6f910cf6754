package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import inventory.AdInventory;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded template ad (not the real SDK): renders the ad's
 * title and a close control into the config's container.
 */
public class MMTemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFailed();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private final MMAdConfig config;
    private final AdInventory.Ad ad;
    private View adView;

    MMTemplateAd(MMAdConfig config, AdInventory.Ad ad) {
        this.config = config;
        this.ad = ad;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        ViewGroup container = config.getTemplateContainer();
        adView = AdInventory.render(container.getContext(), ad,
                v -> listener.onAdClicked(), v -> listener.onAdDismissed());
        container.addView(adView);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
