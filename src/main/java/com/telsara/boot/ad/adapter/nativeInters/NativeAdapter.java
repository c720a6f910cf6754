/*
 * Loads one Xiaomi mediation template ad into a FrameLayout attached to the Unity player, then
 * shows it in a chosen placement and relays its lifecycle to caller listeners and event reporters.
 * The constructor creates the MMAdTemplate. A load must store an ad before showAd does anything,
 * and destroy releases the ad and clears the container. Attaching and clearing the container go
 * through mHandler on the main looper, because load issues the SDK call inside a TaskManager
 * worker. While the ad is on screen, banners are hidden and AdManager.nativeInsertLoading is set,
 * and both are restored on dismissal.
 */
package com.telsara.boot.ad.adapter.nativeInters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.FakerApp;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.manager.AdManager;
import com.telsara.boot.ad.nativeAd.BannerNativeAdManage;
import com.telsara.boot.ad.utils.ApplicationUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.lang.ref.WeakReference;
import java.util.List;

public class NativeAdapter {

    private final static String TAG = "NativeAdapter";
    private MMAdTemplate mAdTemplate;
    private MMTemplateAd mNativeAdData;

    private WeakReference<Activity> mRef;
    private FrameLayout mContainer;

    /**
     * Message 1 clears and drops the container, and message 2 adds it to the Unity player. The
     * referenced activity must be a MainActivity for the cast to succeed.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Message 1 comes from destroy, so the container may already be null after an
                    // earlier destroy.
                    if (mContainer != null){
                        mContainer.removeAllViews();
                        mContainer = null;
                    }
                    break;
                case 2:
                    if (mContainer != null){
                        ((MainActivity)mRef.get()).getUnityPlayer().addViewToPlayer(mContainer, false);
                    }
                    break;
            }
        }
    };

    public NativeAdapter(String adUnitId){
        initAdTemplate(adUnitId);
    }

    /**
     * The template is built on the application context, not the activity, and onCreate is called
     * right away so it is ready before any load.
     */
    private void initAdTemplate(String adUnitId){
        mAdTemplate = new MMAdTemplate(ApplicationUtils.getApplication(), adUnitId);
        mAdTemplate.onCreate();
    }

    public void load(Activity activity, String adId, String from, String isCache, NativeLoadListener loadListener){
        // A new activity is stored only when none is held or the old one has been collected, so a
        // later call with a different live activity keeps the first one.
        if (mRef == null || mRef.get() == null){
            mRef = new WeakReference<>(activity);
        }
        // An empty ad id fails at once through the listener, with no SDK call and no events
        // reported.
        if (TextUtils.isEmpty(adId)){
            if (loadListener != null){
                loadListener.onAdFailed();
            }
            return;
        }
        try {

            // Each load makes a fresh container, and message 2 attaches it on the main thread so
            // the SDK can render into it.
            mContainer = new FrameLayout(activity);
            mHandler.sendEmptyMessage(2);

            MMAdConfig adConfig = new MMAdConfig();
            // Requests a 1080 by 1920 portrait image.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setTemplateContainer(mContainer);
            // The SDK load and the start events run inside a worker, and results arrive through
            // the template listener callbacks.
            TaskManager.getInstance().run(new Worker() {
                @Override
                public void work() {
                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // Only the first ad of a non-empty list is kept, and only when a load
                            // listener exists. Otherwise nothing is stored and showAd later
                            // returns early, yet the success events are still reported.
                            if (list != null && !list.isEmpty() && loadListener != null){
                                mNativeAdData = list.get(0);
                                loadListener.onAdReady();
                            }
                            AdEventReportUtils.requestSuccessNativeAd(adId, from);
                            EventUtils.adEventApi(activity, adId, from, EventApiType.adNativeInters, EventApiType.adLoadSuccessEvent, isCache);
                        }

                        @Override
                        public void onTemplateAdLoadError(MMAdError mmAdError) {
                            LogUtils.e(TAG, "onAdLoadFailed===="+mmAdError.errorMessage+mmAdError.errorCode);
                            if (loadListener != null){
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, from, mmAdError.errorMessage);
                        }
                    });

                    AdEventReportUtils.requestStartNativeAd(adId, from);

                    EventUtils.adEventApi(activity, adId, from, EventApiType.adNativeInters, EventApiType.adLoadEvent, isCache);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.e(TAG, "onAdLoadFailed====");
            if (loadListener != null){
                loadListener.onAdFailed();
            }
            AdEventReportUtils.requestFailNativeAd(adId, from,"onAdLoadFailed new NativeAd");
        }
    }

    public void showAd(final Activity activity, final String adId, final String from, int showType, String isCache, NativeShowListener showListener){
        // Does nothing unless a loaded ad is held.
        if (mAdTemplate == null || mNativeAdData == null){
            return;
        }
        // The container is 390dp wide and wraps its height. SHOW_TYPE_CENTRE centers it,
        // SHOW_TYPE_BOTTOM pins it bottom-centre 20dp above the edge, and any other value leaves
        // the default gravity.
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 390), FrameLayout.LayoutParams.WRAP_CONTENT);

        if (showType == NativeContant.SHOW_TYPE_CENTRE){
            params.gravity = Gravity.CENTER;
        }else if(showType == NativeContant.SHOW_TYPE_BOTTOM){
            params.gravity = Gravity.BOTTOM|Gravity.CENTER;
            params.setMargins(0, 0, 0, DensityTool.dp2px(activity, 20));
        }
        // Assumes load has set mContainer and destroy has not cleared it yet.
        mContainer.setLayoutParams(params);
        // When FakerApp.isLoad is set, the container shrinks to 90% in both axes.
        if (FakerApp.isLoad){
            mContainer.setScaleY(0.9f);
            mContainer.setScaleX(0.9f);
        }
        mNativeAdData.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.e(TAG, "onAdLoaded");
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null){
                    showListener.onAdShow();
                }
                // Banners are hidden once the ad is actually shown, not when showAd is called.
                setBannerVisible(View.INVISIBLE);
                AdEventReportUtils.adExposedNativeAd(adId, from);

                EventUtils.adEventApi(activity, adId, from, EventApiType.adNativeInters, EventApiType.adShowEvent, isCache);
            }

            @Override
            public void onAdClicked() {
                LogUtils.e(TAG, "onAdClicked");
                if (showListener != null){
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, from);
                EventUtils.adEventApi(activity, adId, from, EventApiType.adNativeInters, EventApiType.adClickEvent, isCache);
            }

            @Override
            public void onAdRenderFailed() {
                LogUtils.e(TAG, "onAdRenderFailed");
            }

            // Dismissal restores banners. Render failures and errors only log, so the show
            // listener hears nothing in those cases.
            @Override
            public void onAdDismissed() {
                LogUtils.e(TAG, "onAdClose");
                if (showListener != null){
                    showListener.onAdClose();
                }
                setBannerVisible(View.VISIBLE);
            }

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtils.e(TAG, "onError");
            }
        });
    }


    /**
     * Drops the template and destroys the held ad, then queues message 1 to clear the container on
     * the main thread. Since mAdTemplate stays null, the adapter cannot show again after this.
     */
    public void destroy(){
        try {
            if (mAdTemplate != null){
                mAdTemplate = null;
            }
            if (mNativeAdData != null){
                mNativeAdData.destroy();
                mNativeAdData = null;
            }
            mHandler.sendEmptyMessage(1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public MMTemplateAd getmNativeAdData() {
        return mNativeAdData;
    }

    /**
     * INVISIBLE sets AdManager.nativeInsertLoading to mark a native interstitial on screen. When
     * FakerApp.isLoad is set, both banner managers follow the value, and isLoadBanner is true only
     * for VISIBLE. For example, setBannerVisible(View.VISIBLE) clears nativeInsertLoading and
     * shows the banners.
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
