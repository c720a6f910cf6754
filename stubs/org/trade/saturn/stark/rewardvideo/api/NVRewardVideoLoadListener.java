package org.trade.saturn.stark.rewardvideo.api;

import org.trade.saturn.stark.core.api.AdError;

/**
 * Stand-in for the Stark SDK's reward video load listener (not the real SDK).
 */
public interface NVRewardVideoLoadListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);
}
