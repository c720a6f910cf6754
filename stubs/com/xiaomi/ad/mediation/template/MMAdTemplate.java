package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

import inventory.AdInventory;

/**
 * Stand-in for the Xiaomi mediation SDK's template ad loader (not the real SDK): serves the unit
 * from stubs/ad-inventory.tsv and tells the listener on the main looper.
 */
public class MMAdTemplate {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final String unitId;

    public MMAdTemplate(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        AdInventory.serve(unitId,
                ad -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config, ad))),
                () -> listener.onTemplateAdLoadError(new MMAdError(AdInventory.NO_FILL, AdInventory.noFillMessage(unitId))));
    }
}
