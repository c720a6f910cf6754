/*
 * Receives the outcome of NativeSelfAdapter.load: ready when data arrives, otherwise failed.
 */
package com.telsara.boot.ad.adapter.NativeSelfInters;

public interface NativeSelfLoadListener {

    void onAdReady();

    void onAdFailed();
}
