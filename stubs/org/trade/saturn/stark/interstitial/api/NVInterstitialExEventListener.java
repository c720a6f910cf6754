package org.trade.saturn.stark.interstitial.api;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

/**
 * Stand-in for the Stark SDK's interstitial event listener (not the real SDK).
 */
public interface NVInterstitialExEventListener {
    void onInterstitialAdShow(CacheAdInfo cacheAdInfo);

    void onInterstitialAdClicked(CacheAdInfo cacheAdInfo);

    void onInterstitialAdClose(CacheAdInfo cacheAdInfo);

    void onDeeplinkCallback(CacheAdInfo cacheAdInfo, boolean success);

    void onInterstitialAdVideoStart(CacheAdInfo cacheAdInfo);

    void onInterstitialAdVideoError(AdError adError);

    void onInterstitialAdVideoEnd(CacheAdInfo cacheAdInfo);
}
