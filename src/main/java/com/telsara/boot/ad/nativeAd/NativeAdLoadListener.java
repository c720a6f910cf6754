/*
 * Receives loaded NativeAdData or an error message after a native ad load.
 */
package com.telsara.boot.ad.nativeAd;

import com.miui.zeus.mimo.sdk.NativeAdData;

public interface NativeAdLoadListener {
    void onNativeAdLoaded(NativeAdData nativeAdData);

    void onNativeAdLoadFail(String errorMsg);
}
