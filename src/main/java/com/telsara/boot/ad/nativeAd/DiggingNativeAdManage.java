/*
 * Shows native "digging" ads for an ad id, using a cached adapter from AdCachePool when it has
 * data and loading one on the spot otherwise. showCacheAd picks the path: a usable cached adapter
 * goes straight to showAd with EventApiType.adCache, while no entry or an entry with null data
 * goes through load and then showAd with EventApiType.adLoad. Once an ad reports it is shown, its
 * adapter is kept in a static list and its pool entry is dropped. A click or close destroys every
 * kept adapter and starts cacheDiggingAd to put a fresh ad in the pool for next time.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.digging.DiggingAdapter;
import com.telsara.boot.ad.adapter.digging.DiggingLoadListener;
import com.telsara.boot.ad.adapter.digging.DiggingShowListener;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiggingNativeAdManage {

    private static final float ALPHA = 0.0F;
    private static final String TAG = "DiggingNativeAdManage";
    /**
     * Shown adapters that still need releasing; onAdShow adds to it and destroy empties it. Being
     * static, it belongs to the class rather than to the singleton.
     */
    private static List<DiggingAdapter> diggingNativeAds = new ArrayList<>();

    private static volatile DiggingNativeAdManage mInstance = null;

    /**
     * Double-checked lazy singleton: the volatile field and second null check inside the lock mean
     * only one instance is created even when threads race.
     */
    public static DiggingNativeAdManage getInstance() {
        if (mInstance == null) {
            synchronized (DiggingNativeAdManage.class) {
                if (mInstance == null) {
                    mInstance = new DiggingNativeAdManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * A cached adapter whose getmNativeAdData() is null is treated as stale and replaced by a live
     * load rather than shown.
     */
    public synchronized void showCacheAd(final Activity activity, final String adsId, String adFrom, float alpha, int showType) {
        final DiggingAdapter cacheNativeAd = AdCachePool.instance().getDiggingAd(adsId);
        if (cacheNativeAd == null) {
            LogUtils.e(TAG, "没有缓存");
            load(activity, adsId, adFrom, alpha, showType);
        } else {
            //广告加载好了
            if (cacheNativeAd.getmNativeAdData() == null) {
                LogUtils.e(TAG, "缓存失效");
                load(activity, adsId, adFrom, alpha, showType);
            } else {
                LogUtils.e(TAG, "缓存");
                showAd(cacheNativeAd, activity, adsId, adFrom, alpha, showType, EventApiType.adCache);
            }
        }
    }


    //实时加载
    private synchronized void load(final Activity activity,
                                   final String adsId,
                                   final String adFrom,

                                   final float alpha, final int showType) {
        // A new adapter per call; the listener captures it so onAdReady shows the same instance
        // that loaded.
        final DiggingAdapter adManage = new DiggingAdapter();
        adManage.load(activity, adsId, adFrom, EventApiType.adLoad, new DiggingLoadListener() {
            @Override
            public void onAdFailed() {
                LogUtils.e(TAG, "实时load失败");
                // On a failed live load the pool entry for this id is cleared; no caller is told,
                // since this manager takes no callback.
                AdCachePool.instance().removeDiggingAd(adsId);
            }

            @Override
            public void onAdReady() {
                LogUtils.e(TAG, "实时load success");
                showAd(adManage, activity, adsId, adFrom, alpha, showType, EventApiType.adLoad);
            }
        });
    }

    /**
     * Returns without showing when the adapter or activity is null or the id is empty, so such a
     * request is dropped silently.
     */
    private synchronized void showAd(final DiggingAdapter adapter, final Activity activity, final
    String adsId, String adFrom, float alpha, int showType, String type) {
        if (adapter == null ||
                activity == null ||
                TextUtils.isEmpty(adsId)) {
            LogUtils.e(TAG, "展示null");
            return;
        }
        adapter.showAd(activity, adsId, adFrom, alpha, showType, type, new DiggingShowListener() {

            @Override
            public void onAdShow() {
                //这个adapter需要管理
                diggingNativeAds.add(adapter);
                // The adapter was added to the list above so a later destroy can release it;
                // removing the pool entry stops showCacheAd from handing out the same ad again.
                AdCachePool.instance().removeDiggingAd(adsId);
            }

            @Override
            public void onAdClick() {
                // Click and close are handled alike: release every shown adapter, then preload a
                // replacement for this id.
                destroy();
                cacheDiggingAd(activity, adsId, adFrom);
            }

            @Override
            public void onAdClose() {
                destroy();
                cacheDiggingAd(activity, adsId, adFrom);
            }
        });
    }

    /**
     * Stores the new adapter in the pool only once it is ready; a failed load leaves the pool
     * unchanged. Being public, it can also fill the pool before the first showCacheAd.
     */
    public synchronized void cacheDiggingAd(Activity activity, final String adsId, String adFrom) {
        final DiggingAdapter cacheManager = new DiggingAdapter();
        cacheManager.load(activity, adsId, adFrom, EventApiType.adCache, new DiggingLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addDiggingAd(adsId, cacheManager);
            }

            @Override
            public void onAdFailed() {

            }


        });
    }

    /**
     * Removes through the iterator so the list can be changed while walking it; null entries are
     * skipped and stay in the list.
     */
    public synchronized void destroy() {
        if (diggingNativeAds.size() > 0) {
            Iterator<DiggingAdapter> iterator = diggingNativeAds.iterator();
            while (iterator.hasNext()) {
                DiggingAdapter adapter = iterator.next();
                if (adapter != null) {
                    adapter.destroy();
                    iterator.remove();
                }
            }
        }
    }
}
