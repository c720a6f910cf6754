/*
 * Load outcome callbacks for NativeAdapter, where ready follows storing an ad.
 */
package com.telsara.boot.ad.adapter.nativeInters;

public interface NativeLoadListener {

    void onAdReady();

    void onAdFailed();
}
