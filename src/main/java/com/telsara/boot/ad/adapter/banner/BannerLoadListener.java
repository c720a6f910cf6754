/*
 * Callbacks that BannerAdapter.load uses to report a ready ad or a failure.
 */
package com.telsara.boot.ad.adapter.banner;

public interface BannerLoadListener {
    public void onAdReady();

    public void onAdFailed();
}
