/*
 * Loads and shows a single interstitial ad through the NVInterstitial SDK, passing results to
 * caller listeners and reporting each stage to two event reporters, with video and normal ads
 * reported separately. load must come first, because it stores the ad object and the video flag in
 * fields that showAd reads later. showAd does nothing when no ad object exists yet. While an ad is
 * on screen, banner ads are hidden and an AdManager flag is raised, and a click or close undoes
 * both.
 */
package com.telsara.boot.ad.adapter.inters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.FakerApp;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.manager.AdManager;
import com.telsara.boot.ad.nativeAd.BannerNativeAdManage;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.interstitial.api.NVInterstitial;
import org.trade.saturn.stark.interstitial.api.NVInterstitialExEventListener;
import org.trade.saturn.stark.interstitial.api.NVInterstitialLoadListener;

/**
 * Holds one ad at a time, so each load replaces the previous ad object.
 */
public class InterstitalAdapter {

    private static final String TAG = "InterstitalAdapter";
    /**
     * Null until the worker in load has run, and showAd returns silently while it is null.
     */
    private NVInterstitial interstitial;
    /**
     * Comes from the most recent load and picks which exposure and click reports showAd sends, so
     * a later load of the other kind changes them.
     */
    private boolean mIsVideo;

    public InterstitalAdapter(){

    }

    /**
     * A null activity or empty unit id calls onAdFailed at once and creates no ad; otherwise the
     * outcome arrives later through onAdReady or onAdFailed, and isCache is passed unchanged to
     * EventUtils.
     */
    public void load(Activity activity, String adUnitId, String from, boolean isVideo, String adId, String isCache, InterstitalLoadListener loadListener){
        if (activity == null || TextUtils.isEmpty(adUnitId)){
            if (loadListener != null){
                loadListener.onAdFailed();
            }
            return;
        }
        // Set before the worker is queued, so showAd sees the flag even if the worker has not run
        // yet.
        mIsVideo = isVideo;

        // Creation, wiring and loading all run inside this Worker, so interstitial may still be
        // null when load returns.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                interstitial = new NVInterstitial(activity, adUnitId);
                // The SDK's type string follows the isVideo argument.
                if (isVideo) {
                    interstitial.setInterstitialType("interstitial_video");
                } else {
                    interstitial.setInterstitialType("interstitial_normal");
                }
                // The listener is attached before interstitial.load so that the load result
                // reaches it.
                interstitial.setInterstitialLoadListener(new NVInterstitialLoadListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.e(TAG, "onInterstitialAdLoaded");
                        if (loadListener != null){
                            loadListener.onAdReady();
                        }
                        if (isVideo){
                            AdEventReportUtils.requestSuccessFullVideoAd(adId, from);
                        }else {
                            AdEventReportUtils.requestSuccessPlugScreenAd(adId, from);
                        }
                        EventUtils.adEventApi(activity, adId, from, EventApiType.adInters, EventApiType.adLoadSuccessEvent, isCache);
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e(TAG, "onInterstitialAdLoadFail="+adError.toString());
                        if (loadListener != null){
                            loadListener.onAdFailed();
                        }
                        // An empty error text is replaced by a fixed fallback message, so every
                        // failure report carries some message.
                        String msg = adError.toString();
                        if (CommUtils.isEmptyStr(msg)) {
                            msg = "上游没有返回广告错误信息";
                        }
                        if (isVideo){
                            AdEventReportUtils.requestFailFullVideoAd(adId, from, msg);
                        }else {
                            AdEventReportUtils.requestFailPlugScreenAd(adId, from, msg);
                        }
                    }
                });

                if (interstitial != null){
                    // The request-start report is sent before load is called.
                    if (isVideo){
                        AdEventReportUtils.requestStartFullVideoAd(adId, from);
                    }else {
                        AdEventReportUtils.requestStartPlugScreenAd(adId, from);
                    }
                    interstitial.load(activity);
                    EventUtils.adEventApi(activity, adId, from, EventApiType.adInters, EventApiType.adLoadEvent, isCache);
                }
            }
        });
    }

    /**
     * Returns without any listener callback when there is no activity or no ad yet; the event
     * listener is set before show so the show callback is not missed.
     */
    public void showAd(final Activity activity, String adUnitId, String from, String adId, String isCache, InterstitalShowListener showListener){
        if (activity == null ||interstitial == null){
            return;
        }
        interstitial.setInterstitialEventListener(new NVInterstitialExEventListener() {
            @Override
            public void onInterstitialAdShow(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onInterstitialAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                if (mIsVideo){
                    AdEventReportUtils.adExposedFullVideoAd(adId, from);
                } else {
                    AdEventReportUtils.adExposedPlugScreenAd(adId, from);
                }
                //隐藏Banner
                setBannerVisible(View.INVISIBLE);
            }

            @Override
            public void onInterstitialAdClicked(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onInterstitialAdClicked");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                if (mIsVideo){
                    AdEventReportUtils.adClickFullVideoAd(adId, from);
                }else {
                    AdEventReportUtils.adClickPlugAd(adId, from);
                }
                // Banners are restored on click as well as on close.
                setBannerVisible(View.VISIBLE);
                EventUtils.adEventApi(activity, adId, from, EventApiType.adInters, EventApiType.adClickEvent, isCache);
            }

            @Override
            public void onInterstitialAdClose(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onInterstitialAdClose");
                if (showListener != null) {
                    showListener.onAdClose();
                }
                setBannerVisible(View.VISIBLE);
            }

            // The SDK's deeplink and video progress callbacks are deliberately left empty.
            @Override
            public void onDeeplinkCallback(CacheAdInfo cacheAdInfo, boolean b) {

            }

            @Override
            public void onInterstitialAdVideoStart(CacheAdInfo cacheAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }

            @Override
            public void onInterstitialAdVideoEnd(CacheAdInfo cacheAdInfo) {

            }
        });
        interstitial.show(activity);
        // The show event is reported right after show is called, whether or not
        // onInterstitialAdShow follows.
        EventUtils.adEventApi(activity, adId, from, EventApiType.adInters, EventApiType.adShowEvent, isCache);
    }

    /**
     * Returns null until the worker queued by load has run.
     */
    public NVInterstitial getInterstitial() {
        return interstitial;
    }

    /**
     * With View.INVISIBLE, nativeInsertLoading becomes true and, if FakerApp.isLoad is set,
     * isLoadBanner becomes false and both banner managers are hidden; View.VISIBLE gives false and
     * true. When FakerApp.isLoad is false, only the AdManager flag changes.
     */
    private void setBannerVisible(int visible){
        AdManager.nativeInsertLoading = visible == View.INVISIBLE;
        if (FakerApp.isLoad){
            FakerApp.isLoadBanner = visible == View.VISIBLE;
            BannerNativeAdManage.getInstance().setVisible(visible);
            BannerManager.getInstance().setVisible(visible);
        }
    }
}
