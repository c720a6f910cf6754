/*
 * Callbacks an interstitial ad reports while on screen: shown, closed and clicked.
 */
package com.telsara.boot.ad.adapter.inters;

public interface InterstitalShowListener {
    void onAdShow();

    void onAdClose();

    void onAdClick();
}
