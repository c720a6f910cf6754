/*
 * Shows interstitial ads for a placement. It uses an adapter already cached in AdCachePool when
 * its interstitial is ready, and otherwise loads one live and shows it once it is ready. Every
 * display goes through showAd, which first destroys native ads through NativeAdManager. Once an ad
 * is shown, showAd drops that placement's pool entry. A click or close starts a background load,
 * and when that load is ready its adapter is put back in the pool for the next showCacheAd. The
 * methods that take part in this flow are synchronized on the one shared instance.
 */
package com.telsara.boot.ad.insertAd;

import android.app.Activity;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.inters.InterstitalAdapter;
import com.telsara.boot.ad.adapter.inters.InterstitalLoadListener;
import com.telsara.boot.ad.adapter.inters.InterstitalShowListener;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.nativeAd.NativeAdManager;

public class InterstitialManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private volatile static InterstitialManager mInstance;

    /**
     * The class lock is taken only while no instance exists yet; later calls return the field
     * without locking.
     */
    public static InterstitialManager getInstance() {
        if (mInstance == null) {
            synchronized (InterstitialManager.class) {
                if (mInstance == null) {
                    mInstance = new InterstitialManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Three cases. With no pooled adapter, a live load runs. With a pooled adapter whose
     * interstitial exists but is not ready, a live load also runs. Otherwise the pooled adapter is
     * shown with the adCache event, and this includes an adapter whose interstitial is null.
     */
    public synchronized void showCacheAd(Activity activity, String posId, String adFrom, boolean isVideo, String adId, InterstitialLoadListener adLoadListener) {
        InterstitalAdapter cacheManager = AdCachePool.instance().getIntersAd(posId);
        if (cacheManager != null) {
            if (cacheManager.getInterstitial() != null) {
                // The not-ready pooled entry is bypassed but not removed here; it stays until a
                // show or a failed load for this posId removes it.
                if (!cacheManager.getInterstitial().isAdReady()) {
                    load(activity, posId, adFrom, isVideo, adId, adLoadListener);
                    return;
                }
            }

            // Success is reported before showAd runs, so the listener hears success even if showAd
            // then returns early on a null activity or an empty posId.
            if (adLoadListener != null) {
                adLoadListener.loadSuccess();
            }
            showAd(cacheManager, activity, posId, adFrom, isVideo, adId, EventApiType.adCache);
        } else {
            load(activity, posId, adFrom, isVideo, adId, adLoadListener);
        }
    }

    /**
     * Each call builds a fresh adapter, which is captured by the callbacks. The callbacks can run
     * after this method returns, so the lock does not cover them.
     */
    private synchronized void load(Activity activity, String posId, String adFrom, boolean isVideo, String adId, InterstitialLoadListener loadListener) {

        final InterstitalAdapter manager = new InterstitalAdapter();

        manager.load(activity, posId, adFrom, isVideo, adId, EventApiType.adLoad, new InterstitalLoadListener() {
            @Override
            public void onAdReady() {
                if (loadListener != null) {
                    loadListener.loadSuccess();
                }
                showAd(manager, activity, posId, adFrom, isVideo, adId, EventApiType.adLoad);
            }

            @Override
            public void onAdFailed() {
                // A failed live load also removes any pooled adapter for this posId, so the next
                // showCacheAd loads live again.
                AdCachePool.instance().removeIntersAd(posId);
                if (loadListener != null) {
                    loadListener.loadFail();
                }
            }
        });
    }

    /**
     * Returns silently, telling no listener, on a null manager, a null activity or an empty posId.
     */
    private synchronized void showAd(InterstitalAdapter manager, Activity activity, String posId, String adFrom, boolean isVideo, String adId, String eventType) {
        if (manager == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            return;
        }


        // Native ads are torn down before the interstitial is displayed.
        NativeAdManager.getInstance().destroy();
        manager.showAd(activity, posId, adFrom, adId, eventType, new InterstitalShowListener() {
            @Override
            public void onAdShow() {
                // The ad that was shown counts as used; removing the entry keeps showCacheAd from
                // showing it again.
                AdCachePool.instance().removeIntersAd(posId);
            }

            @Override
            public void onAdClick() {
                // Click and close both start a refill, so a click followed by a close starts two
                // background loads.
                cacheIntersAd(activity, posId, adFrom, isVideo, adId);
            }

            @Override
            public void onAdClose() {
                cacheIntersAd(activity, posId, adFrom, isVideo, adId);
            }
        });
    }

    /**
     * Background refill tagged with the adCache event. Only a ready adapter is added to the pool;
     * a failure is ignored and leaves the pool as it was.
     */
    public synchronized void cacheIntersAd(Activity activity, String posId, String adFrom, boolean isVideo, String adId) {
        final InterstitalAdapter cacheManager = new InterstitalAdapter();
        cacheManager.load(activity, posId, adFrom, isVideo, adId, EventApiType.adCache, new InterstitalLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addIntersAd(posId, cacheManager);
            }

            @Override
            public void onAdFailed() {
            }
        });
    }
}
