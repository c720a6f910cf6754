/*
 * Shows banner ads for a placement. It uses a BannerAdapter cached in AdCachePool when that
 * adapter holds native data, and otherwise loads one live and shows it once ready. Shown adapters
 * are kept in a static list, which destroy and setVisible walk. Each show first destroys banners
 * from this class and from BannerManager. Closing a banner destroys the listed adapters and starts
 * a refill into the pool; a click does nothing.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.banner.BannerAdapter;
import com.telsara.boot.ad.adapter.banner.BannerLoadListener;
import com.telsara.boot.ad.adapter.banner.BannerShowListener;
import com.telsara.boot.ad.bannerAd.BannerManager;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerNativeAdManage {
    private static final String TAG = "BannerNativeAdManage";
    /**
     * Handler bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile static BannerNativeAdManage mInstance = null;

    /**
     * Static list of adapters that have reported onAdShow; entries leave only through destroy.
     */
    private static List<BannerAdapter> bannerNativeAds = new ArrayList<>();

    public static BannerNativeAdManage getInstance() {
        if (mInstance == null) {
            synchronized (BannerNativeAdManage.class) {
                if (mInstance == null) {
                    mInstance = new BannerNativeAdManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载并显示一个自渲染广告,如果缓存池中含有同广告位的有效广告，直接展示，否则等待加载并展示
     */
    public synchronized void showCacheAd(Activity activity, String posId, String adFrom, int type, NativeAdLoadListener adLoadListener) {
        // No pooled adapter, or one whose native data is null, leads to a live load; in the second
        // case the stale entry is left in the pool. A pooled adapter with data is shown with the
        // adCache event. The listener is only told about failures.
        BannerAdapter cacheManager = AdCachePool.instance().getBannerAd(posId);
        if (cacheManager == null) {
            LogUtils.e(TAG, "没有缓存");
            load(activity, posId, adFrom, type, adLoadListener);
        } else {
            if (cacheManager.getmNativeAdData() == null) {
                LogUtils.e(TAG, "缓存失效");
                load(activity, posId, adFrom, type, adLoadListener);
            } else {
                LogUtils.e(TAG, "缓存");
                showAd(cacheManager, activity, posId, adFrom, type, EventApiType.adCache);
            }

        }
    }

    /**
     * 加载并显示一个自渲染广告
     */
    private synchronized void load(final Activity activity, final String posId, String adFrom, final int type, final NativeAdLoadListener adLoadListener) {
        //初始化广告管理器
        final BannerAdapter manager = new BannerAdapter(posId);

        // type is passed to the adapter's load as well as to showAd; each call builds a fresh
        // adapter.
        manager.load(activity, posId, adFrom, type, EventApiType.adLoad, new BannerLoadListener() {
            @Override
            public void onAdReady() {
                LogUtils.e(TAG, "实时load success");
                showAd(manager, activity, posId, adFrom, type, EventApiType.adLoad);
            }

            @Override
            public void onAdFailed() {
                // On failure the listener gets a message and the pooled entry for posId is
                // removed, so the next call loads live.
                LogUtils.e(TAG, "实时load失败");
                if (adLoadListener != null) {
                    adLoadListener.onNativeAdLoadFail("实时load失败");
                }
                AdCachePool.instance().removeBannerAd(posId);
            }
        });

    }

    /**
     * Returns silently on a null manager, a null activity or an empty posId.
     */
    private synchronized void showAd(final BannerAdapter manager, final Activity activity, final String posId, final String adFrom, final int type, String eventType) {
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

        // Banners shown earlier by this class and by BannerManager are destroyed before the new
        // one is displayed.
        this.destroy();
        BannerManager.getInstance().destroy();
        manager.showAd(activity, posId, adFrom, eventType, new BannerShowListener() {
            @Override
            public void onAdShow() {
                // Added only after onAdShow, so destroy and setVisible never touch an adapter
                // whose show did not complete; the pooled entry is dropped because it is now in
                // use.
                bannerNativeAds.add(manager);
                AdCachePool.instance().removeBannerAd(posId);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                //关闭的时候缓存当前广告
                destroy();
                // destroy runs first, so the closed banner and any other listed ones are released
                // before the refill load starts.
                cacheBannerAd(activity, posId, adFrom, type);
            }
        });
    }

    /**
     * Background refill tagged with adCache. Only a ready adapter is stored under posId; a failed
     * load is ignored.
     */
    public synchronized void cacheBannerAd(Activity activity, String posId, String adFrom, int type) {
        final BannerAdapter cacheManager = new BannerAdapter(posId);
        cacheManager.load(activity, posId, adFrom, type, EventApiType.adCache, new BannerLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addBannerAd(posId, cacheManager);
            }

            @Override
            public void onAdFailed() {

            }
        });
    }


    /**
     * Destroys and removes each non-null adapter; null entries are skipped and stay in the list.
     */
    public synchronized void destroy() {
        if (bannerNativeAds.size() > 0) {
            for (Iterator<BannerAdapter> iterator = bannerNativeAds.iterator(); iterator.hasNext(); ) {
                BannerAdapter next = iterator.next();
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
     * Forwards the same visible value to each non-null listed adapter; the list is left unchanged.
     */
    public synchronized void setVisible(int visible) {
        if (bannerNativeAds.size() > 0) {
            for (int i = 0; i < bannerNativeAds.size(); i++) {
                BannerAdapter next = bannerNativeAds.get(i);
                if (next != null) {
                    next.nativeBannerVisible(visible);
                }
            }
        }
    }

}
