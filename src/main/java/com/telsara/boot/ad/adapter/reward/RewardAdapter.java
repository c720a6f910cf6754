/*
 * Wraps a rewarded video ad from the Saturn Stark SDK, feeding its results into the app's
 * listeners and two event reporters. load hands work to TaskManager as a Worker, and that work
 * creates the ad, registers load callbacks, starts loading and reports the request. showAd reuses
 * the ad stored by load, attaches playback callbacks and shows it only when the SDK reports it
 * ready. The rewardVideoAd field links the two calls, so load must run first.
 */
package com.telsara.boot.ad.adapter.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoAd;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoEventListener;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoLoadListener;

public class RewardAdapter {

    private static final String TAG = "RewardAdapter";
    /**
     * Null until a load worker runs; each load replaces it, so showAd and getRewardVideoAd see the
     * most recent ad.
     */
    private NVRewardVideoAd rewardVideoAd;

    public void load(Activity activity, String unitId, String adFrom, String adId, String isCache, RewardLoadListener loadListener) {
        // Bad input fails at once through the listener, with nothing sent to either reporter.
        if (activity == null || TextUtils.isEmpty(unitId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        // The ad is created only when TaskManager runs this worker, so right after load returns
        // the field may still be null or hold an older ad.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                rewardVideoAd = new NVRewardVideoAd(activity, unitId);
                // The load listener is attached before load() is called on the ad, so the load
                // outcome reaches these callbacks.
                rewardVideoAd.setRewardVideoLoadListener(new NVRewardVideoLoadListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtils.e(TAG, "onRewardedVideoAdLoaded");
                        if (loadListener != null) {
                            loadListener.onAdReady();
                        }
                        // Success goes to both reporters, but a failure goes only to
                        // AdEventReportUtils, together with the error text.
                        AdEventReportUtils.requestSuccessRewardVideoAd(unitId, adFrom);
                        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adLoadSuccessEvent, isCache);
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        LogUtils.e(TAG, "adError=" + adError.toString());
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        AdEventReportUtils.requestFailRewardVideoAd(unitId, adFrom, adError.toString());
                    }
                });
                if (rewardVideoAd != null) {
                    rewardVideoAd.load(activity);
                    // The request-start reports are sent after load() is called, so they come
                    // after the call that starts loading.
                    AdEventReportUtils.requestStartRewardVideoAd(unitId, adFrom);
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adLoadEvent, isCache);
                }
            }
        });
    }

    public void showAd(Activity activity, String unitId, String adFrom, String adId, String isCache, RewardShowListener showListener) {
        // Unlike load, a bad call here returns with no listener callback, so the caller hears
        // nothing.
        if (activity == null || rewardVideoAd == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        // Each showAd call replaces the event listener, so callbacks and reports use this call's
        // adFrom, adId and isCache.
        rewardVideoAd.setRewardVideoEventListener(new NVRewardVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(CacheAdInfo cacheAdInfo) { //视频播放开始
                LogUtils.e(TAG, "onRewardedVideoAdPlayStart");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedRewardVideoAd(unitId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adShowEvent, isCache);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(CacheAdInfo cacheAdInfo) { //视频播放结束
                LogUtils.e(TAG, "onRewardedVideoAdPlayEnd");
            }

            // A playback failure is only logged: showListener gets no callback and nothing is
            // reported.
            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, CacheAdInfo cacheAdInfo) { //视频播放失败
                LogUtils.e(TAG, "onRewardedVideoAdPlayFailed");
            }

            @Override
            public void onRewardedVideoAdClosed(CacheAdInfo cacheAdInfo) { //视频关闭
                LogUtils.e(TAG, "onRewardedVideoAdClosed");
                if (showListener != null) {
                    showListener.onAdClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(CacheAdInfo cacheAdInfo) { //视频点击
                LogUtils.e(TAG, "onRewardedVideoAdPlayClicked");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickRewardVideoAd(unitId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adReward, EventApiType.adClickEvent, isCache);
            }

            @Override
            public void onReward(CacheAdInfo cacheAdInfo) {//视频奖励
                LogUtils.e(TAG, "onReward");
                if (showListener != null) {
                    showListener.onReward();
                }
            }
        });

        // If the ad is not ready, the listener stays attached but nothing is shown and no callback
        // fires.
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        }
    }

    /**
     * May return null before the first load worker has run.
     */
    public NVRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }
}
