package org.trade.saturn.stark.rewardvideo.api;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

/**
 * Stand-in for the Stark SDK's reward video event listener (not the real SDK).
 */
public interface NVRewardVideoEventListener {
    void onRewardedVideoAdPlayStart(CacheAdInfo cacheAdInfo);

    void onRewardedVideoAdPlayEnd(CacheAdInfo cacheAdInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, CacheAdInfo cacheAdInfo);

    void onRewardedVideoAdClosed(CacheAdInfo cacheAdInfo);

    void onRewardedVideoAdPlayClicked(CacheAdInfo cacheAdInfo);

    void onReward(CacheAdInfo cacheAdInfo);
}
