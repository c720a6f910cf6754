/*
 * Keeps loaded ad adapters of eight kinds in memory, each kind in its own ConcurrentHashMap keyed
 * by a code string, so other code can store an adapter after loading and later fetch or drop it by
 * the same code. Every kind has the same add, get and remove trio with the same rules. An empty or
 * null code is ignored, a null adapter is never stored, a later add under an existing code
 * replaces the earlier adapter, and get returns null when nothing is stored. Because the maps are
 * separate, one code can hold, say, a banner and a reward adapter at once.
 */
package com.telsara.boot.ad.cache;

import android.text.TextUtils;

import com.telsara.boot.ad.adapter.NativeSelfInters.NativeSelfAdapter;
import com.telsara.boot.ad.adapter.banner.BannerAdapter;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfAdapter;
import com.telsara.boot.ad.adapter.digging.DiggingAdapter;
import com.telsara.boot.ad.adapter.icon.NativeIconAdapter;
import com.telsara.boot.ad.adapter.inters.InterstitalAdapter;
import com.telsara.boot.ad.adapter.nativeInters.NativeAdapter;
import com.telsara.boot.ad.adapter.reward.RewardAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCachePool {

    /**
     * One map per adapter type; ConcurrentHashMap lets different threads add, read and remove
     * entries without extra locking, and it rejects null keys and values, which the empty-code and
     * null-adapter checks below keep away.
     */
    private Map<String, NativeIconAdapter> nativeIconMap;
    private Map<String, DiggingAdapter> diggingAdMap;
    private Map<String, NativeAdapter> nativeAdMap;
    private Map<String, NativeSelfAdapter> nativeSelfMap;
    private Map<String, BannerAdapter> bannerAdMap;
    private Map<String, BannerSelfAdapter> bannerSelfAdMap;
    private Map<String, InterstitalAdapter> intersMap;
    private Map<String, RewardAdapter> rewardAdMap;
    /**
     * Holds the pool handed out by instance(); volatile for the double-checked locking there.
     */
    private static volatile AdCachePool adCachePool;

    /**
     * The constructor is public, so new AdCachePool() builds an independent pool whose maps are
     * not shared with the pool from instance().
     */
    public AdCachePool() {
        nativeIconMap = new ConcurrentHashMap<>();
        diggingAdMap = new ConcurrentHashMap<>();
        nativeAdMap = new ConcurrentHashMap<>();
        nativeSelfMap = new ConcurrentHashMap<>();
        bannerAdMap = new ConcurrentHashMap<>();
        bannerSelfAdMap = new ConcurrentHashMap<>();
        intersMap = new ConcurrentHashMap<>();
        rewardAdMap = new ConcurrentHashMap<>();
    }

    public static AdCachePool instance() {
        // Double-checked lazy creation: the outer check skips locking once the pool exists, and
        // the inner one stops two racing threads from each creating a pool.
        if (adCachePool == null) {
            synchronized (AdCachePool.class) {
                if (adCachePool == null) {
                    adCachePool = new AdCachePool();
                }
            }
        }
        return adCachePool;
    }

    /**
     * 添加 NativeIcon 缓存类
     */
    public void addNativeIcon(String code, NativeIconAdapter adapter) {
        // TextUtils.isEmpty is true for both null and "", so addNativeIcon(null, a) and
        // addNativeIcon("", a) store nothing, and neither does a null adapter; adding a1 and then
        // a2 under "x" leaves only a2.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (nativeIconMap.containsKey(code)) {
                nativeIconMap.remove(code);
            }
            nativeIconMap.put(code, adapter);
        }
    }

    /**
     * 获取 NativeIcon 缓存类
     */
    public NativeIconAdapter getNativeIcon(String code) {
        // Starts as null so an empty code and a missing key both return null; callers must check
        // the result before use.
        NativeIconAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (nativeIconMap.containsKey(code)) {
                adapter = nativeIconMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 NativeIcon 缓存类
     */
    public void removeNativeIcon(String code) {
        // Removing an empty code, or one that is not stored, does nothing and raises no error.
        if (!TextUtils.isEmpty(code)) {
            if (nativeIconMap.containsKey(code)) {
                nativeIconMap.remove(code);
            }
        }
    }

    /**
     * 添加 nativeAd 缓存类
     */
    public void addNativeAd(String code, NativeAdapter adapter) {
        // Same rules as addNativeIcon: an empty code or null adapter is ignored, and a later add
        // under the same code replaces the earlier NativeAdapter.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (nativeAdMap.containsKey(code)) {
                nativeAdMap.remove(code);
            }
            nativeAdMap.put(code, adapter);
        }
    }

    /**
     * 获取 NativeAd 缓存类
     */
    public NativeAdapter getNativeAd(String code) {
        // Returns null for an empty code, for a code never added, or for a code already dropped by
        // removeNativeAd.
        NativeAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (nativeAdMap.containsKey(code)) {
                adapter = nativeAdMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 NativeAd 缓存类
     */
    public void removeNativeAd(String code) {
        // After this, getNativeAd for the same code returns null until the code is added again.
        if (!TextUtils.isEmpty(code)) {
            if (nativeAdMap.containsKey(code)) {
                nativeAdMap.remove(code);
            }
        }
    }

    /**
     * 添加 自渲染 nativeAd 缓存类
     */
    public void addSelfNativeAd(String code, NativeSelfAdapter adapter) {
        // Self-rendered native adapters live in nativeSelfMap, apart from nativeAdMap, so one code
        // can hold one of each without either replacing the other.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (nativeSelfMap.containsKey(code)) {
                nativeSelfMap.remove(code);
            }
            nativeSelfMap.put(code, adapter);
        }
    }

    /**
     * 获取 自渲染 NativeAd 缓存类
     */
    public NativeSelfAdapter getSelfNativeAd(String code) {
        // Only nativeSelfMap is consulted, so a code stored through addNativeAd still yields null
        // here.
        NativeSelfAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (nativeSelfMap.containsKey(code)) {
                adapter = nativeSelfMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 自渲染 NativeAd 缓存类
     */
    public void removeSelfNativeAd(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (nativeSelfMap.containsKey(code)) {
                nativeSelfMap.remove(code);
            }
        }
    }

    /**
     * 添加 bannerAd 缓存类
     */
    public void addBannerAd(String code, BannerAdapter adapter) {
        // Last add wins for a code, as with the other kinds; only bannerAdMap is touched.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (bannerAdMap.containsKey(code)) {
                bannerAdMap.remove(code);
            }
            bannerAdMap.put(code, adapter);
        }
    }

    /**
     * 获取 BannerAd 缓存类
     */
    public BannerAdapter getBannerAd(String code) {
        BannerAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (bannerAdMap.containsKey(code)) {
                adapter = bannerAdMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 bannerAd 缓存类
     */
    public void removeBannerAd(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (bannerAdMap.containsKey(code)) {
                bannerAdMap.remove(code);
            }
        }
    }

    /**
     * 添加 自渲染 bannerAd 缓存类
     */
    public void addSelfBannerAd(String code, BannerSelfAdapter adapter) {
        // Self-rendered banners use bannerSelfAdMap, so they never overwrite or shadow entries in
        // bannerAdMap under the same code.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (bannerSelfAdMap.containsKey(code)) {
                bannerSelfAdMap.remove(code);
            }
            bannerSelfAdMap.put(code, adapter);
        }
    }

    /**
     * 获取 自渲染 BannerAd 缓存类
     */
    public BannerSelfAdapter getSelfBannerAd(String code) {
        BannerSelfAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (bannerSelfAdMap.containsKey(code)) {
                adapter = bannerSelfAdMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 自渲染 bannerAd 缓存类
     */
    public void removeSelfBannerAd(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (bannerSelfAdMap.containsKey(code)) {
                bannerSelfAdMap.remove(code);
            }
        }
    }

    /**
     * 添加 intersAd 缓存类
     */
    public void addIntersAd(String code, InterstitalAdapter adapter) {
        // Interstitial adapters are keyed by code in intersMap, with the same empty-code,
        // null-adapter and replace rules.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (intersMap.containsKey(code)) {
                intersMap.remove(code);
            }
            intersMap.put(code, adapter);
        }
    }

    /**
     * 获取 InterstitalAd 缓存类
     */
    public InterstitalAdapter getIntersAd(String code) {
        // null means no interstitial adapter is currently stored for this code, or the code is
        // empty.
        InterstitalAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (intersMap.containsKey(code)) {
                adapter = intersMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 intetsitalAd 缓存类
     */
    public void removeIntersAd(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (intersMap.containsKey(code)) {
                intersMap.remove(code);
            }
        }
    }


    /**
     * 添加 rewardAd 缓存类
     */
    public void addRewardAd(String code, RewardAdapter adapter) {
        // A second reward adapter added under the same code replaces the first, so only the most
        // recent one can be fetched.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (rewardAdMap.containsKey(code)) {
                rewardAdMap.remove(code);
            }
            rewardAdMap.put(code, adapter);
        }
    }

    /**
     * 获取 rewardAd 缓存类
     */
    public RewardAdapter getRewardAd(String code) {
        // Returns null if the reward adapter was never added, was removed, or the code is empty;
        // otherwise it returns the adapter from the latest addRewardAd for this code.
        RewardAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (rewardAdMap.containsKey(code)) {
                adapter = rewardAdMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 rewardAd 缓存类
     */
    public void removeRewardAd(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (rewardAdMap.containsKey(code)) {
                rewardAdMap.remove(code);
            }
        }
    }
    /**
     * 添加 diggingAd 缓存类
     */
    public void addDiggingAd(String code, DiggingAdapter adapter) {
        // Digging adapters follow the same add rules in their own map, diggingAdMap.
        if (!TextUtils.isEmpty(code) && adapter != null) {
            if (diggingAdMap.containsKey(code)) {
                diggingAdMap.remove(code);
            }
            diggingAdMap.put(code, adapter);
        }
    }

    /**
     * 获取 diggingAd 缓存类
     */
    public DiggingAdapter getDiggingAd(String code) {
        DiggingAdapter adapter = null;
        if (!TextUtils.isEmpty(code)) {
            if (diggingAdMap.containsKey(code)) {
                adapter = diggingAdMap.get(code);
            }
        }
        return adapter;
    }

    /**
     * 移除 diggingAd 缓存类
     */
    public void removeDiggingAd(String code) {
        // Like every remove method here, this affects only its own map and leaves entries of other
        // kinds under the same code in place.
        if (!TextUtils.isEmpty(code)) {
            if (diggingAdMap.containsKey(code)) {
                diggingAdMap.remove(code);
            }
        }
    }

}
