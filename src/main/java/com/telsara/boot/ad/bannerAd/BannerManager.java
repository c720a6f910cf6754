/*
 * Shows one banner ad at a time over the current activity. A lazily created singleton owns a
 * single NVBannerView. loadBanner attaches that view to the activity's window decor view, at the
 * top or bottom centre, and then asks it to load. SDK callbacks send each load, failure, click and
 * display to the two event reporters, and a click or close tears the banner down through destroy.
 * destroy and setVisible act on whatever view is currently held, so they do nothing before the
 * first load or after teardown.
 */
package com.telsara.boot.ad.bannerAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.FakerApp;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.LogUtils;

import org.trade.saturn.stark.banner.api.NVBannerEventListener;
import org.trade.saturn.stark.banner.api.NVBannerLoadListener;
import org.trade.saturn.stark.banner.api.NVBannerView;
import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;

public class BannerManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built manager.
     */
    private static volatile BannerManager instance;
    private NVBannerView bannerView;

    private static final String TAG = "BannerManager";

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        // The unlocked first check keeps later calls cheap; the second check inside the lock stops
        // two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载Banner广告
     */
    public void loadBanner(final Activity activity, final String adId, String adFrom, final boolean isShowTop) {
        // Any previous banner is torn down first, so repeated calls replace the banner on screen
        // rather than stacking a second one.
        destroy();
        bannerView = new NVBannerView(activity);
        // The cast requires the window's decor view to be a FrameLayout, or a ClassCastException
        // is thrown; like all view work here, this must run on the main thread.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A true isShowTop pins the banner to the top edge and false pins it to the bottom; both
        // are centred horizontally and sized to their content.
        if (isShowTop) {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        ViewGroup bannerContainer = (ViewGroup) bannerView.getParent();
        if (bannerContainer != null) {
            bannerContainer.removeView(bannerView);
        }
        bannerView.setLayoutParams(layoutParams);
        decorView.addView(bannerView, layoutParams);
        // The unit id and both listeners are set before loadAd below, so no load or event callback
        // can arrive before its listener is registered.
        bannerView.setUnitId(adId);
        bannerView.setBannerLoadListener(new NVBannerLoadListener() {
            @Override
            public void onBannerLoaded() {
                LogUtils.e(TAG, "onBannerLoaded");
                AdEventReportUtils.requestSuccessBannerAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adBanner, EventApiType.adLoadSuccessEvent);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                String adError_s = adError.toString();
                // Falls back to a fixed message when the SDK error text is judged empty, so the
                // failure report always carries some text.
                if (CommUtils.isEmptyStr(adError_s)) {
                    adError_s = "上游没有返回广告错误信息";
                }
                LogUtils.e(TAG, "onBannerFailed=" + adError_s);
                AdEventReportUtils.requestFailBannerAd(adId, adFrom, adError_s);
                delayTimeShowAd(activity, adId, adFrom, isShowTop);
            }
        });
        bannerView.setBannerEventListener(new NVBannerEventListener() {
            @Override
            public void onBannerClicked(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onBannerClicked");
                AdEventReportUtils.adClickBannerAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adBanner, EventApiType.adClickEvent);
                // A click removes and destroys the banner and clears the field, so the next
                // loadBanner starts from a fresh view.
                destroy();
            }

            @Override
            public void onBannerShow(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onBannerShow");
                AdEventReportUtils.adExposedBannerAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adBanner, EventApiType.adShowEvent);
                // Clears the shared FakerApp.isShowBanner flag once the banner has actually been
                // displayed.
                FakerApp.isShowBanner = false;
            }

            @Override
            public void onBannerClose(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onBannerClose");
                destroy();
            }
        });
        // The request-start report is sent before loadAd, so it comes ahead of any success or
        // failure report from the callbacks.
        AdEventReportUtils.requestStartBannerAd(adId, adFrom);
        bannerView.loadAd();
        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adBanner, EventApiType.adLoadEvent);
    }

    private void delayTimeShowAd(final Activity activity, final String adId, final String adFrom, final boolean isShowTop) {
    }

    public void destroy() {
        // With no banner held, for example before any load or on a second call, nothing happens.
        if (bannerView != null) {
            ViewGroup bannerContainer = (ViewGroup) bannerView.getParent();
            if (bannerContainer != null) {
                bannerContainer.removeView(bannerView);
            }
            // The view is detached from its parent before the SDK view is destroyed, and the field
            // is then cleared so setVisible and later destroy calls skip the released view.
            bannerView.destroy();
            bannerView = null;
        }
    }

    public synchronized void setVisible(int type) {
        // type goes straight to View.setVisibility, so it should be View.VISIBLE, INVISIBLE or
        // GONE; the call is ignored when no banner is held.
        if (bannerView != null) {
            bannerView.setVisibility(type);
        }
    }

}
