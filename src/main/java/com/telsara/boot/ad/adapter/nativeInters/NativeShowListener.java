/*
 * Callbacks NativeAdapter relays from the shown ad: shown, dismissed and clicked.
 */
package com.telsara.boot.ad.adapter.nativeInters;

public interface NativeShowListener {

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
