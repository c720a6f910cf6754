/*
 * Callbacks that BannerAdapter.showAd forwards when its ad is shown, dismissed or clicked.
 */
package com.telsara.boot.ad.adapter.banner;

public interface BannerShowListener {
    public void onAdShow();

    public void onAdClose();

    public void onAdClick();
}
