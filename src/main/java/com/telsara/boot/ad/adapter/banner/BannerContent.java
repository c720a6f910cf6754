/*
 * Layout codes for the type argument of BannerAdapter.load, placing the banner at the top or
 * bottom.
 */
package com.telsara.boot.ad.adapter.banner;

public class BannerContent {

    public static final int HORIZONTAL_BOTTOM=1;
    public static final int HORIZONTAL_TOP=2;
    public static final int VERTICAL_BOTTOM=3;
    public static final int VERTICAL_TOP=4;
}
