/*
 * Callbacks for a shown native ad: displayed, clicked, closed, or failed with a message.
 */
package com.telsara.boot.ad.nativeAd;

public interface NativeAdShowListener {
    void onAdShow();

    void onAdClicked();

    void onClose();

    void onError(String str);
}
