/*
 * Runs the same cache-or-load flow as the banner manager for self-rendered banners, using
 * BannerSelfAdapter and the self-banner entries of AdCachePool. It keeps its own static list of
 * shown adapters. Unlike the banner manager, showAd does not destroy earlier banners before
 * showing. Both click and close destroy the listed adapters and start a refill. showType reaches
 * only the show step.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfAdapter;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfLoadListener;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfShowListener;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerSelfNativeAdManage {
    private static final String TAG = "BannerSelfNativeAdManage";
    /**
     * Handler bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile static BannerSelfNativeAdManage mInstance = null;

    /**
     * Static list of adapters that reported onAdShow; nothing clears it except destroy.
     */
    private static List<BannerSelfAdapter> bannerNativeAds = new ArrayList<>();

    public static BannerSelfNativeAdManage getInstance() {
        if (mInstance == null) {
            synchronized (BannerSelfNativeAdManage.class) {
                if (mInstance == null) {
                    mInstance = new BannerSelfNativeAdManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载并显示一个自渲染广告,如果缓存池中含有同广告位的有效广告，直接展示，否则等待加载并展示
     */
    public synchronized void showCacheAd(Activity activity, String posId, String adFrom, int showType, NativeAdLoadListener adLoadListener) {
        // No pooled adapter, or one with null native data, leads to a live load; the stale entry
        // stays in the pool. A pooled adapter with data is shown with the adCache event. The
        // listener only hears about failures.
        BannerSelfAdapter cacheManager = AdCachePool.instance().getSelfBannerAd(posId);
        if (cacheManager == null) {
            LogUtils.e(TAG, "没有缓存");
            load(activity, posId, adFrom, showType, adLoadListener);
        } else {
            if (cacheManager.getmNativeAdData() == null) {
                LogUtils.e(TAG, "缓存失效");
                load(activity, posId, adFrom, showType, adLoadListener);
            } else {
                LogUtils.e(TAG, "缓存");
                showAd(cacheManager, activity, posId, adFrom, showType, EventApiType.adCache);
            }

        }
    }

    /**
     * 加载并显示一个自渲染广告
     */
    private synchronized void load(final Activity activity, final String posId, String adFrom, final int showType, final NativeAdLoadListener adLoadListener) {
        //初始化广告管理器
        final BannerSelfAdapter manager = new BannerSelfAdapter();

        // The adapter's load takes no showType; it is applied later in showAd.
        manager.load(activity, posId, adFrom, EventApiType.adLoad, new BannerSelfLoadListener() {
            @Override
            public void onAdReady() {
                LogUtils.e(TAG, "实时load success");
                showAd(manager, activity, posId, adFrom, showType, EventApiType.adLoad);
            }

            @Override
            public void onAdFailed() {
                // A failed live load informs the listener and removes any pooled self-banner entry
                // for posId.
                LogUtils.e(TAG, "实时load失败");
                if (adLoadListener != null) {
                    adLoadListener.onNativeAdLoadFail("实时load失败");
                }
                AdCachePool.instance().removeSelfBannerAd(posId);
            }
        });

    }

    /**
     * Returns silently on a null manager, a null activity or an empty posId.
     */
    private synchronized void showAd(final BannerSelfAdapter manager, final Activity activity, final String posId, final String adFrom, final int showType, String eventType) {
        if (manager == null) {
            LogUtils.e(TAG, "展示null");
            return;
        }
        if (activity == null) {
            LogUtils.e(TAG, "展示null");
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            LogUtils.e(TAG, "展示null");
            return;
        }

        // Nothing is destroyed before this show, so several adapters can pile up in the list if
        // shows succeed before any click or close.
        manager.showAd(activity, posId, adFrom, showType, eventType, new BannerSelfShowListener() {
            @Override
            public void onAdShow() {
                // Added only once shown; the pooled entry is removed since that adapter is now
                // displayed.
                bannerNativeAds.add(manager);
                AdCachePool.instance().removeSelfBannerAd(posId);
            }

            @Override
            public void onAdClick() {
                // A click releases every listed banner and starts a refill, just as a close does.
                destroy();
                cacheBannerAd(activity, posId, adFrom);
            }

            @Override
            public void onAdClose() {
                //关闭的时候缓存当前广告
                destroy();
                // destroy runs before the refill, so the closed banner is released before a new
                // one can be cached.
                cacheBannerAd(activity, posId, adFrom);
            }
        });
    }

    /**
     * Background refill tagged with adCache and without showType. Only a ready adapter is stored
     * under posId; a failure is ignored.
     */
    public synchronized void cacheBannerAd(Activity activity, String posId, String adFrom) {
        final BannerSelfAdapter cacheManager = new BannerSelfAdapter();
        cacheManager.load(activity, posId, adFrom, EventApiType.adCache, new BannerSelfLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addSelfBannerAd(posId, cacheManager);
            }

            @Override
            public void onAdFailed() {

            }
        });
    }


    /**
     * Destroys and removes each non-null adapter; null entries are skipped and remain.
     */
    public synchronized void destroy() {
        if (bannerNativeAds.size() > 0) {
            for (Iterator<BannerSelfAdapter> iterator = bannerNativeAds.iterator(); iterator.hasNext(); ) {
                BannerSelfAdapter next = iterator.next();
                if (next != null) {
                    next.destroy();
                    iterator.remove();
                }
            }
        }
    }

    private void delayTimeShowBanner() {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                mHandler.postDelayed(() -> {
                }, 60 * 1000L);
            }
        });
    }

    /**
     * Passes the visible value through to each non-null listed adapter without changing the list.
     */
    public synchronized void setVisible(int visible) {
        if (bannerNativeAds.size() > 0) {
            for (int i = 0; i < bannerNativeAds.size(); i++) {
                BannerSelfAdapter next = bannerNativeAds.get(i);
                if (next != null) {
                    next.nativeBannerVisible(visible);
                }
            }
        }
    }

}
