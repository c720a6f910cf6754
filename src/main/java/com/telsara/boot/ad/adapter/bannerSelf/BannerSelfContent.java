/*
 * Show-type codes, one and two, for the self-rendered banner.
 */
package com.telsara.boot.ad.adapter.bannerSelf;

public class BannerSelfContent {

    public static final int SHOW_TYPE_ONE=1;
    public static final int SHOW_TYPE_TWO=2;

}
