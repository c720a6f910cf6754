/*
 * Callbacks that report whether a native icon ad finished loading or failed.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconLoadListener {

    //广告准备好了
    void onAdReady();

    //广告加载失败
    void onAdFailed();

}
