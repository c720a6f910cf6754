/*
 * Tests AdCachePool's eight adapter kinds, each kept under its own code. The first test adds one
 * adapter of each kind under the same code, reads each back as the very same object, checks that a
 * second add under that code replaces the first, then removes each kind and expects null. The
 * second test checks that an empty code, a null code or a null adapter leaves nothing to read
 * back.
 */
package com.telsara.boot.ad;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.telsara.boot.ad.adapter.NativeSelfInters.NativeSelfAdapter;
import com.telsara.boot.ad.adapter.banner.BannerAdapter;
import com.telsara.boot.ad.adapter.bannerSelf.BannerSelfAdapter;
import com.telsara.boot.ad.adapter.digging.DiggingAdapter;
import com.telsara.boot.ad.adapter.icon.NativeIconAdapter;
import com.telsara.boot.ad.adapter.inters.InterstitalAdapter;
import com.telsara.boot.ad.adapter.nativeInters.NativeAdapter;
import com.telsara.boot.ad.adapter.reward.RewardAdapter;
import com.telsara.boot.ad.cache.AdCachePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCachePoolTest {

    @Test
    public void eachKindIsAddedGotAndRemovedByCode() {
        AdCachePool pool = new AdCachePool();
        NativeIconAdapter icon = new NativeIconAdapter();
        DiggingAdapter digging = new DiggingAdapter();
        // NativeAdapter and BannerAdapter take a unit in their constructors; the other adapters
        // are built without arguments.
        NativeAdapter nativeAd = new NativeAdapter("native_tpl_1");
        NativeSelfAdapter nativeSelf = new NativeSelfAdapter();
        BannerAdapter banner = new BannerAdapter("native_tpl_1");
        BannerSelfAdapter bannerSelf = new BannerSelfAdapter();
        InterstitalAdapter inters = new InterstitalAdapter();
        RewardAdapter reward = new RewardAdapter();
        pool.addNativeIcon("a", icon);
        pool.addDiggingAd("a", digging);
        pool.addNativeAd("a", nativeAd);
        pool.addSelfNativeAd("a", nativeSelf);
        pool.addBannerAd("a", banner);
        pool.addSelfBannerAd("a", bannerSelf);
        pool.addIntersAd("a", inters);
        pool.addRewardAd("a", reward);
        // Every kind returns its own adapter for the code "a", so the kinds do not share one
        // keyspace.
        assertSame(icon, pool.getNativeIcon("a"));
        assertSame(digging, pool.getDiggingAd("a"));
        assertSame(nativeAd, pool.getNativeAd("a"));
        assertSame(nativeSelf, pool.getSelfNativeAd("a"));
        assertSame(banner, pool.getBannerAd("a"));
        assertSame(bannerSelf, pool.getSelfBannerAd("a"));
        assertSame(inters, pool.getIntersAd("a"));
        assertSame(reward, pool.getRewardAd("a"));
        // A code that was never added reads back as null.
        assertNull(pool.getRewardAd("b"));

        RewardAdapter newer = new RewardAdapter();
        // Adding under a code that is already present replaces the stored adapter instead of
        // keeping both.
        pool.addRewardAd("a", newer);
        assertSame(newer, pool.getRewardAd("a"));

        pool.removeNativeIcon("a");
        pool.removeDiggingAd("a");
        pool.removeNativeAd("a");
        pool.removeSelfNativeAd("a");
        pool.removeBannerAd("a");
        pool.removeSelfBannerAd("a");
        pool.removeIntersAd("a");
        pool.removeRewardAd("a");
        assertNull(pool.getNativeIcon("a"));
        assertNull(pool.getDiggingAd("a"));
        assertNull(pool.getNativeAd("a"));
        assertNull(pool.getSelfNativeAd("a"));
        assertNull(pool.getBannerAd("a"));
        assertNull(pool.getSelfBannerAd("a"));
        assertNull(pool.getIntersAd("a"));
        assertNull(pool.getRewardAd("a"));
    }

    @Test
    public void emptyCodeOrNullAdapterIsNotKept() {
        AdCachePool pool = new AdCachePool();
        // The pool is new, so any non-null result in the reads below could only come from these
        // three calls.
        pool.addRewardAd("", new RewardAdapter());
        // A null adapter under "a" leaves "a" unset, so the read returns null.
        pool.addRewardAd("a", null);
        // A null code stores nothing, and reading with a null code returns null.
        pool.addIntersAd(null, new InterstitalAdapter());
        assertNull(pool.getRewardAd(""));
        assertNull(pool.getRewardAd("a"));
        assertNull(pool.getIntersAd(null));
    }
}
