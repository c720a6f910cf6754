/*
 * Loads one native banner ad through NativeAd, fills a reused inflated layout with its image,
 * label, title and description, and adds that layout to the activity window's decor view at the
 * top or bottom. The calls go in order: load, then showAd once the load listener reports ready,
 * then destroy. showAd does nothing until load has stored both the NativeAd and its data. Load,
 * show and click events go to both AdEventReportUtils and EventUtils as a native banner. Detaching
 * and visibility changes go through a Handler, so they run on its looper.
 */
package com.telsara.boot.ad.adapter.bannerSelf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class BannerSelfAdapter {
    private final static String TAG = "BannerSelfAdapter";
    private RelativeLayout nativeAdContainer;
    /**
     * Set when a load starts and cleared by destroy; showAd needs both this and mNativeAdData to
     * be non-null.
     */
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;

    /**
     * An empty adId fails at once through the listener, without creating a NativeAd or reporting
     * any event.
     */
    public void load(final Activity activity, final String adId, final String adFrom, final String isCache, final BannerSelfLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }

        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try {
                    // Each call replaces the previous NativeAd without destroying it, so only the
                    // latest request is kept for showing and destroy.
                    mNativeAd = new NativeAd();
                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(final NativeAdData data) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // If the SDK reports success with null data, the listener gets neither
                            // onAdReady nor onAdFailed, yet the success events are still sent.
                            if (data != null) {
                                mNativeAdData = data;
                                if (loadListener != null) {
                                    loadListener.onAdReady();
                                }
                            }
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                            EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adLoadSuccessEvent, isCache);
                        }

                        @Override
                        public void onAdLoadFailed(int errorCode, String errorMsg) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errorMsg);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, errorMsg);
                        }
                    });
                    // The start events are sent after mNativeAd.load returns, not before the
                    // request is issued.
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adLoadEvent, isCache);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "onAdLoadFailed====");
                    if (loadListener != null) {
                        loadListener.onAdFailed();
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
                }
            }
        });
    }

    /**
     * Quietly ignores a null activity or an ad that is not loaded; no show listener callback fires
     * in that case.
     */
    public void showAd(Activity activity, final String adId, final String adFrom, int showType, final String isCache,final BannerSelfShowListener showListener) {
        if (activity != null){
            if (mNativeAd != null && mNativeAdData != null){
                bindView(activity,adId,adFrom,showType,isCache,showListener);
            }
        }
    }

    /**
     * One inflated banner view, reused by every showAd call until the handler nulls it after
     * detaching it.
     */
    private View convertView;

    private void setContentView(Activity activity, int type) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        int screenWidth = DensityTool.getScreenWidth(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_native_banner_ad_layout, null);
        }
        // The view is detached first because adding a view that still has a parent throws, which
        // would happen on a second showAd.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }

        if (type == BannerSelfContent.SHOW_TYPE_ONE) {
            // On a 1080 px wide screen this gives 270 px of left and right margin, with a height
            // of 70 dp and the view pinned to the top centre.
            int left_right = (int) (screenWidth * 0.25f);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityTool.dp2px(activity, 70));
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.setMargins(left_right, 0, left_right, 0);
            rootView.addView(convertView, params);
        } else if (type == BannerSelfContent.SHOW_TYPE_TWO) {
            // Here 1080 * 0.26 = 280.8, which the int cast truncates to 280 px, with the view
            // pinned to the bottom centre. Any other type leaves the view detached.
            int left_right = (int) (screenWidth * 0.26f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityTool.dp2px(activity, 70));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.setMargins(left_right, 0, left_right, 0);
            rootView.addView(convertView, params);

        }

    }

    /**
     * Fills the layout from mNativeAdData, then registers the native_ad_container for show and
     * click tracking, or the whole inflated view if the layout has no such container.
     */
    private void bindView(final Activity activity, final String adId, final String adFrom, int showType, final String isCache,final BannerSelfShowListener showListener) {
        setContentView(activity, showType);
        NVNativeImageView iv_big_pic = convertView.findViewById(R.id.iv_ad_subject); //大图实例
        ImageView adClose = convertView.findViewById(R.id.ad_close); // 关闭按钮实例
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label); //广告标志实例
        TextView bannerTitleText = convertView.findViewById(R.id.banner_title_text); //广告标题实例
        TextView bannerDescText = convertView.findViewById(R.id.banner_desc_text); //广告描述实例
        nativeAdContainer = convertView.findViewById(R.id.native_ad_container);

        // 关闭按钮监听
        if (adClose != null) {
            adClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing only notifies the listener; the caller must call destroy or
                    // nativeBannerVisible to remove or hide the banner.
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }

        // 大图
        if (iv_big_pic != null) {
            // Only the first image URL is used. When the list is missing or empty, or the URL is
            // empty, a fixed literal is passed with the same default drawable.
            List<String> imageList = mNativeAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String imageUrl = imageList.get(0);
                if (TextUtils.isEmpty(imageUrl)) {
                    iv_big_pic.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    iv_big_pic.setImage(imageUrl, R.drawable.aap_ad_default); //设置大图
                }
            } else {
                iv_big_pic.setImage("sssss", R.drawable.aap_ad_default);
            }
        }

        // 广告标志
        if (iv_ad_label != null) {
            iv_ad_label.setText(mNativeAdData.getAdMark()); // 设置广告标志
        }
        // 广告标题
        if (bannerTitleText != null) {
            bannerTitleText.setText(mNativeAdData.getTitle()); // 设置广告标题
        }
        // 广告描述
        if (bannerDescText != null) {
            bannerDescText.setText(mNativeAdData.getDesc()); // 设置广告描述
        }

        // 注册广告视图
        mNativeAd.registerAdView(nativeAdContainer!=null?nativeAdContainer:convertView, new NativeAd.NativeAdInteractionListener() {

            // Clicks and exposures are reported by the SDK for the registered view; each is
            // forwarded to the listener and both event reporters.
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adClickEvent, isCache);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeBanner, EventApiType.adShowEvent, isCache);
            }
        });
    }

    /**
     * The SDK ad is destroyed and the data cleared, so showAd has no effect until load succeeds
     * again. Any exception is only printed.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            // Detaching is posted rather than done here, so it runs on the handler's thread.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs this
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 detaches the view and nulls it, then falls through. Because the view
                // is now null, no visibility is applied. A view with no parent is kept and gets
                // mVisible.
                case 1:
                    if (convertView != null)
                        if (convertView.getParent() != null) {
                            ((ViewGroup) convertView.getParent()).removeView(convertView);

                            convertView = null;
                        }
                    // 继续执行可见性设置
                case 2:

                    break;
                // Unknown message codes return before any visibility change.
                default:
                    return;
            }
            if (convertView != null) {
                convertView.setVisibility(mVisible);
            }
        }
    };

    /**
     * Holds the last value passed to nativeBannerVisible; it starts at 0, which is View.VISIBLE.
     */
    private int mVisible;

    /**
     * For example, View.GONE (8) is stored and applied later by message 2, only if an inflated
     * view still exists.
     */
    public void nativeBannerVisible(int visible) {

        mVisible = visible;
        handler.sendEmptyMessage(2);
    }

    /**
     * Returns null before a successful load and after destroy.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
