/*
 * Callback interface with one method for a successful load and one for a failed load.
 */
package com.telsara.boot.ad.insertAd;

public interface InterstitialLoadListener {
    void loadSuccess();
    void loadFail();
}
