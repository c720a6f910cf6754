/*
 * Told by NativeSelfAdapter.showAd when the ad shows, is clicked, or its close text is tapped.
 */
package com.telsara.boot.ad.adapter.NativeSelfInters;

public interface NativeSelfShowListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
