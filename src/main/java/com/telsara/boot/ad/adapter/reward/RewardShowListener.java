/*
 * Callbacks for a shown reward ad: display, click, close and reward grant.
 */
package com.telsara.boot.ad.adapter.reward;

public interface RewardShowListener {

    void onAdShow();
    void onAdClick();
    void onAdClose();
    void onReward();

}
