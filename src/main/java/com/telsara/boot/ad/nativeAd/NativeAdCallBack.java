/*
 * Lets NativeAdManager tell its caller about a failed live load or a shown ad.
 */
package com.telsara.boot.ad.nativeAd;

public interface NativeAdCallBack {
    void onFailed();
    void onShow();
}
