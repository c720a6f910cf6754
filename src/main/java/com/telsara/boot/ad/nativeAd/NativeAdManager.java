/*
 * Shows native ads for an ad id from an AdCachePool entry or, when there is none or its data is
 * null, from a live load. Unlike the icon and digging managers, it reports to an optional
 * NativeAdCallBack and passes the ad id to each NativeAdapter it creates. showAd destroys
 * previously shown adapters before displaying a new one. Only closing an ad releases adapters and
 * starts cacheNativeAd to refill the pool; clicks leave the ad open.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.nativeInters.NativeAdapter;
import com.telsara.boot.ad.adapter.nativeInters.NativeLoadListener;
import com.telsara.boot.ad.adapter.nativeInters.NativeShowListener;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdManager {

    private static String TAG = "NativeAdManager";


    /**
     * Static list of shown adapters awaiting destroy; showAd and onAdClose both clear it.
     */
    private static List<NativeAdapter> nativeAds = new ArrayList<>();

    private static volatile NativeAdManager mInstance = null;

    /**
     * Double-checked lazy singleton; volatile keeps a half-built instance from being seen by
     * another thread.
     */
    public static NativeAdManager getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdManager.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * callBack may be null, since every use of it is null-checked.
     */
    public synchronized void showCacheAd(Activity activity, String adsId, String adFrom,
                                         int type, NativeAdCallBack callBack) {
        final NativeAdapter cacheNativeAd = AdCachePool.instance().getNativeAd(adsId);
        if (cacheNativeAd == null) {
            LogUtils.e(TAG, "没有缓存");
            load(activity, adsId, adFrom, type, callBack);
        } else {
            //广告加载好了
            if (cacheNativeAd.getmNativeAdData() == null) {
                LogUtils.e(TAG, "缓存失效");
                load(activity, adsId, adFrom, type, callBack);
            } else {
                LogUtils.e(TAG, "缓存");
                showAd(cacheNativeAd, activity, adsId, adFrom, type, EventApiType.adCache, callBack);
            }
        }
    }

    //实时加载
    private synchronized void load(final Activity activity,
                                   final String adsId,
                                   final String adFrom,
                                   final int type,
                                   final NativeAdCallBack callBack) {
        final NativeAdapter adManage = new NativeAdapter(adsId);
        adManage.load(activity, adsId, adFrom, EventApiType.adLoad, new NativeLoadListener() {
            @Override
            public void onAdReady() {
                LogUtils.e(TAG, "实时load success");
                showAd(adManage, activity, adsId, adFrom, type, EventApiType.adLoad, callBack);
            }

            @Override
            public void onAdFailed() {
                // onFailed is called only here, so a caller hears about failure only when a live
                // load fails, never on the cache path.
                if (callBack != null) {
                    callBack.onFailed();
                }
                LogUtils.e(TAG, "实时load失败");
                AdCachePool.instance().removeNativeAd(adsId);
            }
        });
    }

    private synchronized void showAd(final NativeAdapter adapter
            , final Activity activity
            , final String adsId
            , String adFrom, int type, String eventApi, final NativeAdCallBack callBack) {
        // On a missing adapter, activity or id, nothing is shown and callBack is not invoked.
        if (adapter == null ||
                activity == null ||
                TextUtils.isEmpty(adsId)) {
            LogUtils.e(TAG, "展示null");
            return;
        }

        //展示只能同一时间显示一个，所以出现一个都可以主动页面关闭
        destroy();
        // Releasing earlier shown adapters before this show means opening a new ad takes down the
        // previous one.
        adapter.showAd(activity, adsId, adFrom, type, eventApi, new NativeShowListener() {
            @Override
            public void onAdShow() {
                // The caller is told first, then the adapter is tracked and its pool entry removed
                // so the shown ad is not served again from cache.
                if (callBack != null) {
                    callBack.onShow();
                }
                //这个adapter需要管理
                nativeAds.add(adapter);
                AdCachePool.instance().removeNativeAd(adsId);
            }

            @Override
            public void onAdClick() {
                /*
                * 广告点击不关闭页面，只能自行关闭页面
                * */
            }

            @Override
            public void onAdClose() {
                // Only close releases the shown adapters and preloads the next ad for this id.
                destroy();
                cacheNativeAd(activity, adsId, adFrom);
            }
        });
    }

    /**
     * Puts the loaded adapter in the pool only when ready; on failure the pool is left as it was.
     */
    public synchronized void cacheNativeAd(Activity activity, final String adsId, String adFrom) {
        final NativeAdapter cacheManager = new NativeAdapter(adsId);
        cacheManager.load(activity, adsId, adFrom, EventApiType.adCache, new NativeLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addNativeAd(adsId, cacheManager);
            }

            @Override
            public void onAdFailed() {

            }
        });
    }

    /**
     * 展示只能同一时间显示一个，所以出现一个都可以主动页面关闭
     */
    public synchronized void destroy() {
        // Destroys and removes each non-null adapter through the iterator; null entries are
        // skipped and remain.
        if (nativeAds.size() > 0) {
            Iterator<NativeAdapter> iterator = nativeAds.iterator();
            while (iterator.hasNext()) {
                NativeAdapter adapter = iterator.next();
                if (adapter != null) {
                    adapter.destroy();
                    iterator.remove();
                }
            }
        }
    }
}
