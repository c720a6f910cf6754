/*
 * Callbacks for reporting that a self-rendered banner loaded or failed.
 */
package com.telsara.boot.ad.adapter.bannerSelf;

public interface BannerSelfLoadListener {
    public void onAdReady();

    public void onAdFailed();
}
