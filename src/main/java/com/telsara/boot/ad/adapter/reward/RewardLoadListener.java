/*
 * Callback pair that reports whether a reward ad loaded or failed.
 */
package com.telsara.boot.ad.adapter.reward;

public interface RewardLoadListener {

    void onAdReady();
    void onAdFailed();
}
