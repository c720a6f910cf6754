/*
 * Loads a Xiaomi mediation template banner into a scaled FrameLayout, attaches it to the host
 * activity's Unity player, then shows it and reports load, show and click events. The constructor
 * creates the MMAdTemplate. load builds the container, posts it to the main thread for attachment
 * and starts the SDK load on a TaskManager worker, keeping the first returned ad. showAd acts only
 * once that ad is stored. Attaching, visibility changes and removal go through mHandler on the
 * main looper under message codes 1 to 3, and destroy releases the ad and empties the container.
 */
package com.telsara.boot.ad.adapter.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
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

/**
 * 小米nativebanner
 */
public class BannerAdapter {
    private final static String TAG = "BannerAdapter";
    /**
     * Created once in the constructor and reused by every load; destroy sets it to null, after
     * which showAd does nothing.
     */
    private MMAdTemplate mAdTemplate;
    /**
     * First ad from the latest successful load; showAd needs it, and destroy releases and clears
     * it.
     */
    private MMTemplateAd mNativeAdData;
    /**
     * Container the SDK renders into; each load replaces it, and message 1 clears it.
     */
    private FrameLayout mContainer;
    /**
     * Weak, so the adapter does not keep the activity alive; message 2 casts its target to
     * MainActivity to reach the Unity player.
     */
    private WeakReference<Activity> mRef;

    public BannerAdapter(String adId) {
        initAdTemplate(adId);
    }


    /**
     * onCreate runs once, right after construction and before any load.
     */
    private void initAdTemplate(String adId) {
        mAdTemplate = new MMAdTemplate(ApplicationUtils.getApplication(), adId);
        mAdTemplate.onCreate();
    }

    public void load(Activity activity, String adId, String adFrom, int type, String isCache, BannerLoadListener loadListener) {

        // The first activity is kept while it is alive; a later one replaces it only after the
        // earlier one has been collected.
        if (mRef == null || mRef.get() == null) {
            mRef = new WeakReference<>(activity);
        }
        // A null or empty id fails at once through the listener, with no container built and no
        // event reported.
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }

        try {
            // A fresh container per load; the previous one is not removed here.
            mContainer = new FrameLayout(activity);
            // Queues the attach before the layout params are set; if load runs on the main thread,
            // the message is handled after load returns, so the params are already in place.
            mHandler.sendEmptyMessage(2);
            FrameLayout.LayoutParams layoutParams = null;
            // HORIZONTAL_BOTTOM gives a fixed 480 by 110 dp box at bottom centre, and both
            // VERTICAL modes span the full width. The default, which covers HORIZONTAL_TOP and any
            // unknown value, gives 480 by 110 dp at top centre.
            switch (type) {
                case BannerContent.HORIZONTAL_BOTTOM:
                    layoutParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 480), DensityTool.dp2px(activity, 110));
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    // setMargins takes pixels, so -40 pushes the banner 40 px past the edge it
                    // sits on, whatever the screen density.
                    layoutParams.setMargins(0, 0, 0, -40);
                    break;
                case BannerContent.VERTICAL_BOTTOM:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.setMargins(0, 0, 0, -40);
                    break;
                case BannerContent.VERTICAL_TOP:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.setMargins(0, -40, 0, 0);
                    break;
                default:
                    layoutParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 480), DensityTool.dp2px(activity, 110));
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    layoutParams.setMargins(0, -40, 0, 0);
                    break;
            }
            // Scaling uses the view's centre as pivot by default, so a 110 dp tall banner draws
            // about 77 dp tall and a 480 dp wide one about 384 dp wide.
            mContainer.setScaleY(0.7f);
            mContainer.setScaleX(0.8f);
            mContainer.setLayoutParams(layoutParams);
            MMAdConfig adConfig = new MMAdConfig();
            // Requests a 1080 wide by 1920 high image.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setTemplateContainer(mContainer);
            // The SDK load and the load-start reports run on a TaskManager worker, not on the
            // calling thread.
            TaskManager.getInstance().run(new Worker() {
                @Override
                public void work() {
                    //加载信息流广告数据
                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // Only the first ad is kept. With a null list or no listener, nothing
                            // is stored and onAdReady is not called, yet success is still
                            // reported.
                            if (list != null && loadListener != null) {
                                mNativeAdData = list.get(0);
                                loadListener.onAdReady();
                            }
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                            EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adLoadSuccessEvent, isCache);
                        }

                        @Override
                        public void onTemplateAdLoadError(MMAdError mmAdError) {
                            // Message and code are joined with no separator.
                            LogUtils.e(TAG, "onAdLoadFailed====" + mmAdError.errorMessage + mmAdError.errorCode);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, mmAdError.errorMessage);
                        }
                    });
                    // Start events are sent right after the load request, inside the same worker.
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adLoadEvent, isCache);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "onAdLoadFailed====");
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
        }

    }

    /**
     * Does nothing unless a load stored an ad. Show and click are forwarded to showListener and
     * reported, while onAdLoaded, onAdRenderFailed and onError are only logged.
     */
    public void showAd(final Activity activity, final String adId, final String adFrom, String isCache, final BannerShowListener showListener) {
        if (mAdTemplate != null && mNativeAdData != null) {
            mNativeAdData.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "onAdLoaded");
                }

                @Override
                public void onAdRenderFailed() {
                    LogUtils.e(TAG, "onAdRenderFailed");
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    LogUtils.e(TAG, "onError");
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();
                    }
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adShowEvent, isCache);
                }

                @Override
                public void onAdClicked() {
                    LogUtils.e(TAG, "onAdClicked");
                    if (showListener != null) {
                        showListener.onAdClick();
                    }
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adClickEvent, isCache);
                }

                @Override
                public void onAdDismissed() {
                    // Dismissal is forwarded to the listener but, unlike show and click, is not
                    // reported.
                    LogUtils.e(TAG, "onAdClose");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }

                }
            });
        }
    }

    /**
     * Drops the template and destroys the stored ad, then queues message 1 so the container is
     * emptied on the main thread.
     */
    public void destroy() {
        try {
            if (mAdTemplate != null) {
                mAdTemplate = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData.destroy();
                mNativeAdData = null;
            }
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper, so view changes happen on the UI thread whatever thread sends the
     * message: 1 empties and drops the container, 2 attaches it, 3 applies mVisible.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mContainer != null){
                            mContainer.removeAllViews();
                            mContainer = null;
                    }
                    break;
                // Attaches through the Unity player of the activity held in mRef, which must be a
                // MainActivity.
                case 2:
                    if (mContainer != null) {
                        ((MainActivity) mRef.get()).getUnityPlayer().addViewToPlayer(mContainer,false);
                    }
                    break;
                case 3:
                    if (mContainer != null){
                     // Reads mVisible when the message is handled, so two quick calls both apply
                     // the later value.
                     mContainer.setVisibility(mVisible);
                    }
                    break;
            }
        }
    };


    /**
     * Visibility value passed to setVisibility by message 3, such as View.VISIBLE or View.GONE.
     */
    private int mVisible;

    /**
     * Stores the value, then queues message 3 so the change happens on the main thread.
     */
    public void nativeBannerVisible(int visible){
        mVisible = visible;
        mHandler.sendEmptyMessage(3);
    }

    public MMTemplateAd getmNativeAdData() {
        return mNativeAdData;
    }
}
