/*
 * Shows native icon ads for an ad id, using a cached NativeIconAdapter from AdCachePool when it
 * has data and loading one live otherwise. showCacheAd chooses the path, and both end in showAd,
 * tagged EventApiType.adCache or EventApiType.adLoad. A shown adapter is kept in a static list and
 * its pool entry removed. Clicking or closing the icon destroys all kept adapters and calls
 * cacheNativeIcon to preload the next icon into the pool.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.icon.NativeIconAdapter;
import com.telsara.boot.ad.adapter.icon.NativeIconLoadListener;
import com.telsara.boot.ad.adapter.icon.NativeIconShowListener;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconNativeManager {

    private static String TAG = "IconNativeManager";


    /**
     * Icon adapters that have been shown and still need destroy(); shared at class level and
     * cleared only by destroy.
     */
    private static List<NativeIconAdapter> nativeIconAds = new ArrayList<>();

    private static volatile IconNativeManager mInstance = null;

    /**
     * Lazy singleton with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    public static IconNativeManager getInstance() {
        if (mInstance == null) {
            synchronized (IconNativeManager.class) {
                if (mInstance == null) {
                    mInstance = new IconNativeManager();
                }
            }
        }
        return mInstance;
    }


    public synchronized void showCacheAd(final Activity activity, final String adsId, String from,
                                         int type, float alpha) {
        // A hit whose getmNativeAdData() is null counts as expired and falls back to a live load,
        // same as a miss.
        final NativeIconAdapter cacheNativeIcon = AdCachePool.instance().getNativeIcon(adsId);
        if (cacheNativeIcon == null) {
            LogUtils.e(TAG, "没有缓存");
            load(activity, adsId, from, type, alpha);
        } else {
            //广告加载好了
            if (cacheNativeIcon.getmNativeAdData() == null) {
                LogUtils.e(TAG, "缓存失效");
                load(activity, adsId, from, type, alpha);
            } else {
                LogUtils.e(TAG, "缓存");
                showAd(cacheNativeIcon, activity, adsId, from, type, alpha, EventApiType.adCache);
            }
        }
    }


    //实时加载
    private synchronized void load(final Activity activity,
                                   final String adsId,
                                   final String from,
                                   final int type,
                                   final float alpha) {
        // Each live load uses its own adapter, which the anonymous listener keeps so the ready ad
        // is the one shown.
        final NativeIconAdapter adManage = new NativeIconAdapter();
        adManage.load(activity, adsId, from, EventApiType.adLoad, new NativeIconLoadListener() {
            @Override
            public void onAdFailed() {
                LogUtils.e(TAG, "实时load失败");
                // Failure only logs and clears any pool entry for the id; the caller gets no
                // signal.
                AdCachePool.instance().removeNativeIcon(adsId);
            }

            @Override
            public void onAdReady() {
                LogUtils.e(TAG, "实时load success");
                // Note the argument order: type comes before alpha here, matching showAd's
                // parameters.
                showAd(adManage, activity, adsId, from, type, alpha, EventApiType.adLoad);
            }
        });
    }

    private synchronized void showAd(final NativeIconAdapter adapter
            , final Activity activity
            , final String adsId
            , String from, int type, float alpha, String eventApi) {
        // A null adapter or activity, or an empty id, ends the call before anything is shown.
        if (adapter == null ||
                activity == null ||
                TextUtils.isEmpty(adsId)) {
            LogUtils.e(TAG, "展示null");
            return;
        }


        adapter.showAd(activity, adsId, from, type, alpha, eventApi, new NativeIconShowListener() {

            @Override
            public void onAdShow() {
                //这个adapter需要管理
                nativeIconAds.add(adapter);
                // Tracks the adapter for later destroy() and drops its pool entry so the displayed
                // icon cannot be served from cache a second time.
                AdCachePool.instance().removeNativeIcon(adsId);
            }

            @Override
            public void onAdClick() {
                // Release all shown icons first, then start a background cache load for this id.
                destroy();
                cacheNativeIcon(activity, adsId, from);
            }

            @Override
            public void onAdClose() {
                destroy();
                cacheNativeIcon(activity, adsId, from);
            }
        });
    }

    /**
     * The adapter enters the pool only on onAdReady; failure is ignored, so the pool keeps
     * whatever it had.
     */
    public synchronized void cacheNativeIcon(Activity activity, final String adsId, String from) {
        final NativeIconAdapter cacheManager = new NativeIconAdapter();
        cacheManager.load(activity, adsId, from, EventApiType.adCache, new NativeIconLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addNativeIcon(adsId, cacheManager);
            }

            @Override
            public void onAdFailed() {

            }
        });
    }


    /**
     * Walks the list with an iterator so each destroyed adapter can be removed in place; null
     * entries are left in the list.
     */
    public synchronized void destroy() {
        if (nativeIconAds.size() > 0) {
            Iterator<NativeIconAdapter> iterator = nativeIconAds.iterator();
            while (iterator.hasNext()) {
                NativeIconAdapter adapter = iterator.next();
                if (adapter != null) {
                    adapter.destroy();
                    iterator.remove();
                }
            }
        }
    }
}
