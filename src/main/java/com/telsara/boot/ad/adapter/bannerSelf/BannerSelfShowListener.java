/*
 * Callbacks for show, close and click events of a self-rendered banner.
 */
package com.telsara.boot.ad.adapter.bannerSelf;

public interface BannerSelfShowListener {
    public void onAdShow();

    public void onAdClose();

    public void onAdClick();
}
