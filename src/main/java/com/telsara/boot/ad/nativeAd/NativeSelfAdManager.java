/*
 * Shows self-rendered native ads through NativeSelfAdapter, preferring an adapter preloaded into
 * AdCachePool under the request id and otherwise loading one on demand. showCacheAd chooses the
 * path, load does the on-demand fetch, and showAd displays the adapter and, on click or close,
 * calls cacheNativeAd to refill the pool for the next request. Shown adapters stay in the static
 * nativeAds list until destroy releases them. Every method except getInstance is synchronized on
 * the singleton.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.eventapi.report.EventApiType;
import com.telsara.boot.ad.adapter.NativeSelfInters.NativeSelfAdapter;
import com.telsara.boot.ad.adapter.NativeSelfInters.NativeSelfLoadListener;
import com.telsara.boot.ad.adapter.NativeSelfInters.NativeSelfShowListener;
import com.telsara.boot.ad.cache.AdCachePool;
import com.telsara.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeSelfAdManager {

    private static String TAG = "NativeSelfAdManager";

    private static volatile NativeSelfAdManager mInstance = null;
    public static NativeSelfAdManager getInstance() {
        if (mInstance == null) {
            synchronized (NativeSelfAdManager.class) {
                if (mInstance == null) {
                    mInstance = new NativeSelfAdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adapters that have been shown and not yet released by destroy.
     */
    private static List<NativeSelfAdapter> nativeAds=new ArrayList<NativeSelfAdapter>();

    /**
     * A cached adapter without ad data is handled like a missing one; a cached show is reported as
     * adCache, while an on-demand show is reported as adLoad.
     */
    public synchronized void showCacheAd(Activity activity,String requestId,String adFrom,int adType,NativeAdCallBack callBack){
        NativeSelfAdapter nativeAd = AdCachePool.instance().getSelfNativeAd(requestId);
        if(nativeAd==null){
            LogUtils.e(TAG,"没有缓存");
            load(activity,requestId,adFrom,adType,callBack);
            return;
        }

        if(nativeAd.getmNativeAdData()==null){
            LogUtils.e(TAG,"缓存失效");
            load(activity,requestId,adFrom,adType,callBack);
            return;
        }

        LogUtils.e(TAG,"缓存");
        showAd(nativeAd,activity, requestId,adFrom,adType, EventApiType.adCache,callBack);
    }

    /**
     * Uses a new adapter for each call. A failure notifies the callback and drops any pooled entry
     * for this id, and success shows it at once.
     */
    private synchronized void load(Activity activity,String requestId,String adFrom,int adType,NativeAdCallBack callBack){
        NativeSelfAdapter nativeAd=new NativeSelfAdapter();
        nativeAd.load(activity, requestId, adFrom,EventApiType.adLoad, new NativeSelfLoadListener() {
            @Override
            public void onAdFailed() {
                if(callBack!=null) callBack.onFailed();
                LogUtils.e(TAG,"实时load失败");
                AdCachePool.instance().removeSelfNativeAd(requestId);
            }

            @Override
            public void onAdReady() {
                LogUtils.e(TAG,"实时load success");
                showAd(nativeAd,activity,requestId,adFrom,adType,EventApiType.adLoad,callBack);
            }
        });
    }

    /**
     * Does nothing on a null adapter, null activity or empty request id, so the callback is not
     * called in that case.
     */
    private synchronized void showAd(NativeSelfAdapter nativeAd, Activity activity, String requestId,String adFrom,int adType,String adInfoType,NativeAdCallBack callBack){
        if(nativeAd==null || activity==null || TextUtils.isEmpty(requestId)){
            LogUtils.e(TAG,"展示null");
            return;
        }
        nativeAd.showAd(activity, requestId, adFrom,adType,adInfoType, new NativeSelfShowListener() {
            @Override
            public void onAdShow() {
                if(callBack!=null){
                    callBack.onShow();
                }
                // Earlier adapters are released before this one is added, so after each show the
                // list holds only the adapter just shown.
                NativeSelfAdManager.this.destroy();
                nativeAds.add(nativeAd);
                // Taken out of the pool so a later showCacheAd cannot show it a second time.
                AdCachePool.instance().removeSelfNativeAd(requestId);
            }

            @Override
            public void onAdClick() {
                NativeSelfAdManager.this.destroy();
                // Click and close both release the shown adapter and start preloading a
                // replacement for the same request id.
                cacheNativeAd(activity,requestId, adFrom);
            }

            @Override
            public void onAdClose() {
                NativeSelfAdManager.this.destroy();
                cacheNativeAd(activity,requestId, adFrom);
            }
        });
    }


    /**
     * Preloads into the pool only on success; a failed load leaves the pool unchanged.
     */
    public synchronized void cacheNativeAd(Activity activity, final String requestId, String adFrom){
        NativeSelfAdapter cacheManager=new NativeSelfAdapter();
        cacheManager.load(activity,requestId, adFrom,EventApiType.adCache, new NativeSelfLoadListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdReady() {
                AdCachePool.instance().addSelfNativeAd(requestId,cacheManager);
            }
        });
    }

    /**
     * Each non-null adapter is destroyed and removed; null entries stay in the list.
     */
    public synchronized void destroy(){
        if(nativeAds.size()>0){

            for (Iterator<NativeSelfAdapter> iterator = nativeAds.iterator();iterator.hasNext();){
                NativeSelfAdapter adapter=iterator.next();
                if(adapter!=null){
                    adapter.destroy();
                    iterator.remove();
                }
            }
        }
    }

}
