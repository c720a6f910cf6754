package com.eventapi.report;

/**
 * Stand-in for the analytics service's event names (not the real service).
 */
public class EventApiType {
    /** how the ad was had: loaded to be shown at once, or cached beforehand */
    public static final String adLoad = "load";
    public static final String adCache = "cache";

    /** the kind of ad */
    public static final String adBanner = "banner";
    public static final String adNativeBanner = "native_banner";
    public static final String adNativeDigging = "native_digging";
    public static final String adNativeIcon = "native_icon";
    public static final String adNativeInters = "native_inters";
    public static final String adNativeSplash = "native_splash";
    public static final String adInters = "inters";
    public static final String adReward = "reward";

    /** the event */
    public static final String adLoadEvent = "ad_load";
    public static final String adLoadSuccessEvent = "ad_load_success";
    public static final String adShowEvent = "ad_show";
    public static final String adClickEvent = "ad_click";
}
