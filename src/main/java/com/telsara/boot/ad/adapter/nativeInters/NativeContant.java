/*
 * Placement codes that NativeAdapter.showAd uses to position the ad container.
 */
package com.telsara.boot.ad.adapter.nativeInters;

public class NativeContant {

    public static final int SHOW_TYPE_BOTTOM = 1;
    public static final int SHOW_TYPE_CENTRE = 2;
}
