package org.trade.saturn.stark.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

import inventory.AdInventory;

/**
 * Stand-in for the Stark SDK's banner view (not the real SDK): loads the unit from
 * stubs/ad-inventory.tsv on the main looper and renders it with a close control.
 */
public class NVBannerView extends FrameLayout {
    private String unitId;
    private NVBannerLoadListener loadListener;
    private NVBannerEventListener eventListener;

    public NVBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerLoadListener(NVBannerLoadListener listener) {
        loadListener = listener;
    }

    public void setBannerEventListener(NVBannerEventListener listener) {
        eventListener = listener;
    }

    public void loadAd() {
        AdInventory.serve(unitId, ad -> {
            if (loadListener == null) {
                return;
            }
            CacheAdInfo info = new CacheAdInfo();
            removeAllViews();
            addView(AdInventory.render(getContext(), ad,
                    v -> eventListener.onBannerClicked(info), v -> eventListener.onBannerClose(info)));
            loadListener.onBannerLoaded();
            eventListener.onBannerShow(info);
        }, () -> {
            if (loadListener != null) {
                loadListener.onBannerFailed(new AdError(String.valueOf(AdInventory.NO_FILL), AdInventory.noFillMessage(unitId)));
            }
        });
    }

    public void destroy() {
        removeAllViews();
        loadListener = null;
        eventListener = null;
    }
}
