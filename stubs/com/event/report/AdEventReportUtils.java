package com.event.report;

import android.util.Log;

/**
 * Stand-in for the analytics service's ad report (not the real service): each report is one log
 * line, under the tag {@link #TAG}, with the event's name and its arguments.
 */
public class AdEventReportUtils {
    public static final String TAG = "AdEventReport";

    private static void report(String event, String... args) {
        Log.i(TAG, event + " " + String.join(" ", args));
    }

    public static void requestStartBannerAd(String adId, String adFrom) {
        report("requestStartBannerAd", adId, adFrom);
    }

    public static void requestSuccessBannerAd(String adId, String adFrom) {
        report("requestSuccessBannerAd", adId, adFrom);
    }

    public static void adExposedBannerAd(String adId, String adFrom) {
        report("adExposedBannerAd", adId, adFrom);
    }

    public static void adClickBannerAd(String adId, String adFrom) {
        report("adClickBannerAd", adId, adFrom);
    }

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("requestStartNativeAd", adId, adFrom);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("requestSuccessNativeAd", adId, adFrom);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("adExposedNativeAd", adId, adFrom);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("adClickNativeAd", adId, adFrom);
    }

    public static void requestStartPlugScreenAd(String adId, String adFrom) {
        report("requestStartPlugScreenAd", adId, adFrom);
    }

    public static void requestSuccessPlugScreenAd(String adId, String adFrom) {
        report("requestSuccessPlugScreenAd", adId, adFrom);
    }

    public static void adExposedPlugScreenAd(String adId, String adFrom) {
        report("adExposedPlugScreenAd", adId, adFrom);
    }

    public static void adClickPlugAd(String adId, String adFrom) {
        report("adClickPlugAd", adId, adFrom);
    }

    public static void requestStartFullVideoAd(String adId, String adFrom) {
        report("requestStartFullVideoAd", adId, adFrom);
    }

    public static void requestSuccessFullVideoAd(String adId, String adFrom) {
        report("requestSuccessFullVideoAd", adId, adFrom);
    }

    public static void adExposedFullVideoAd(String adId, String adFrom) {
        report("adExposedFullVideoAd", adId, adFrom);
    }

    public static void adClickFullVideoAd(String adId, String adFrom) {
        report("adClickFullVideoAd", adId, adFrom);
    }

    public static void requestStartRewardVideoAd(String adId, String adFrom) {
        report("requestStartRewardVideoAd", adId, adFrom);
    }

    public static void requestSuccessRewardVideoAd(String adId, String adFrom) {
        report("requestSuccessRewardVideoAd", adId, adFrom);
    }

    public static void adExposedRewardVideoAd(String adId, String adFrom) {
        report("adExposedRewardVideoAd", adId, adFrom);
    }

    public static void adClickRewardVideoAd(String adId, String adFrom) {
        report("adClickRewardVideoAd", adId, adFrom);
    }

    public static void requestFailBannerAd(String adId, String adFrom, String errorMsg) {
        report("requestFailBannerAd", adId, adFrom, errorMsg);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String errorMsg) {
        report("requestFailNativeAd", adId, adFrom, errorMsg);
    }

    public static void requestFailPlugScreenAd(String adId, String adFrom, String errorMsg) {
        report("requestFailPlugScreenAd", adId, adFrom, errorMsg);
    }

    public static void requestFailFullVideoAd(String adId, String adFrom, String errorMsg) {
        report("requestFailFullVideoAd", adId, adFrom, errorMsg);
    }

    public static void requestFailRewardVideoAd(String adId, String adFrom, String errorMsg) {
        report("requestFailRewardVideoAd", adId, adFrom, errorMsg);
    }
}
