/*
 * Callbacks that tell a caller when a displayed ad is clicked, shown or closed.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconShowListener {

    //广告被点击
    void onAdClick();

    //广告展示
    void onAdShow();

    //广告被关闭
    void onAdClose();
}
