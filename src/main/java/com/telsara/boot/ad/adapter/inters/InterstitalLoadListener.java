/*
 * Callbacks an interstitial loader reports to: ready on success, failed otherwise.
 */
package com.telsara.boot.ad.adapter.inters;

public interface InterstitalLoadListener {

    void onAdReady();

    void onAdFailed();
}
