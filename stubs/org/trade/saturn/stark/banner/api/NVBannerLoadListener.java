package org.trade.saturn.stark.banner.api;

import org.trade.saturn.stark.core.api.AdError;

/**
 * Stand-in for the Stark SDK's banner load listener (not the real SDK).
 */
public interface NVBannerLoadListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);
}
