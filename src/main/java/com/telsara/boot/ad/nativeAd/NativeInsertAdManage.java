/*
 * Loads a native ad through the SDK's NativeAd and shows it as an overlay on the activity window,
 * with a countdown that closes it on its own, reporting each stage to EventUtils and
 * AdEventReportUtils. A caller first runs loadNativeAd, whose listener receives the NativeAdData,
 * and then passes that data to showAd, which inflates a layout chosen from LocationEnum onto the
 * decor view. The singleton keeps the current NativeAd, overlay view, ad id and source, and both
 * listeners between these calls, so a new load or show replaces the old one. destroy releases the
 * SDK object, removes the overlay and clears pending countdown messages, and runs on close, click
 * and countdown end.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class NativeInsertAdManage {
    private static final String TAG = "NativeInsertAdManage";
    /**
     * Main-looper handler that is only ever cleared here, in destroy and in the close click; the
     * countdown runs on the separate handler field.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final int AD_CLOSE = 100; //广告关闭
    /**
     * Seconds still shown on the close label; showAd resets it to 5 and each countdown tick lowers
     * it by one.
     */
    private int jumpTime = 5;              //广告关闭倒计时
    /**
     * Overlay currently attached to the decor view; it is detached and nulled before each new show
     * and in destroy.
     */
    private View convertView;
    private TextView tvClose;


    private static volatile NativeInsertAdManage mInstance = null;

    /**
     * SDK ad object from the latest load; destroy releases and nulls it, so every load creates a
     * new one.
     */
    private NativeAd mNativeAdvanceAd;
    /**
     * Kept so the click and exposure events in showAd report the same id and source as the load.
     */
    private String adId;
    private String adFrom;

    private NativeAdLoadListener mNativeAdLoadListener;
    private NativeAdShowListener mNativeAdShowListener;

    private NativeInsertAdManage() {
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is ever created even with
     * concurrent first calls.
     */
    public static NativeInsertAdManage getInstance() {
        if (mInstance == null) {
            synchronized (NativeInsertAdManage.class) {
                if (mInstance == null) {
                    mInstance = new NativeInsertAdManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * Id and source are stored before destroy(), which clears only the SDK object, overlay and
     * messages, so they stay available for later reports. Any exception from creating or starting
     * the load reaches the listener as a failure and is reported as a failed request.
     */
    public void loadNativeAd(final Activity activity, final String adId, final String adFrom, NativeAdLoadListener nativeAdLoadListener) {
        this.adId = adId;
        this.adFrom = adFrom;
        destroy();
        this.mNativeAdLoadListener = nativeAdLoadListener;
        try {
            if (mNativeAdvanceAd == null) {
                mNativeAdvanceAd = new NativeAd();
            }
            LogUtils.e(TAG, "startLoad");
            AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            mNativeAdvanceAd.load(adId, new NativeAd.NativeAdLoadListener() {
                @Override
                public void onAdLoadSuccess(NativeAdData nativeAdData) {
                    LogUtils.e(TAG, "onAdSuccess");
                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeSplash, EventApiType.adLoadSuccessEvent);
                    AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                    // A success callback with null data goes to the listener as a failure; with no
                    // listener set, the result is only logged.
                    if (NativeInsertAdManage.this.mNativeAdLoadListener != null) {
                        if (nativeAdData != null) {
                            LogUtils.e(TAG, "onAdSuccess：回调到外部去显示");
                            NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoaded(nativeAdData);
                        } else {
                            NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoadFail("广告数据对象为空了！");
                        }
                    } else {
                        LogUtils.e(TAG, "onAdSuccess：回调接口为null");
                    }
                }

                @Override
                public void onAdLoadFailed(int errorCode, String s) {
                    LogUtils.e(TAG, "onAdFailed：" + "errorCode:" + errorCode + ">>>>>>" + "errMsg：" + s);
                    if (NativeInsertAdManage.this.mNativeAdLoadListener != null) {
                        NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoadFail(s);
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, s);
                }
            });
            // The load event is sent after load() has been issued, on every path where nothing
            // threw.
            EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeSplash, EventApiType.adLoadEvent);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != NativeInsertAdManage.this.mNativeAdLoadListener) {
                NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoadFail("广告数据对象为空");
            }
            AdEventReportUtils.requestFailNativeAd(adId, adFrom, "广告数据对象为空");
        }
    }

    /**
     * Each step checks or clears its own state, so a second call in a row does nothing more;
     * removing all messages from both handlers is what stops a running countdown.
     */
    public void destroy() {
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.destroy();
            mNativeAdvanceAd = null;
        }
        if (convertView != null && convertView.getParent() != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
            convertView = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        handler.removeMessages(AD_CLOSE);
    }


    /**
     * Returns without touching any state when the data or activity is null. The decor view is cast
     * to FrameLayout, and any previous overlay is detached before the new layout is inflated and
     * added.
     */
    public void showAd(final Activity activity, LocationEnum locationEnum, NativeAdData adData, NativeAdShowListener nativeAdShowListener) {
        if (adData == null || activity == null) {
            return;
        }
        this.mNativeAdShowListener = nativeAdShowListener;
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        if (convertView != null && convertView.getParent() != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
            convertView = null;
        }
        convertView = View.inflate(activity, getNativeLayout(locationEnum), null);
        rootView.removeView(convertView);
        rootView.addView(convertView);

        NVNativeImageView ivSubject = convertView.findViewById(R.id.iv_ad_subject);
        NVNativeImageView ivIcon = convertView.findViewById(R.id.iv_ad_subject1);
        NVNativeImageView ivLogo = convertView.findViewById(R.id.iv_ad_subject2);


        // All three image views show the first image, or the default drawable
        if (ivSubject != null && ivIcon != null && ivLogo != null) {
            List<String> imageList = adData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String imgUrl = imageList.get(0);
                // An empty first URL takes the same path as an empty or null image list.
                if (TextUtils.isEmpty(imgUrl)) {
                    ivSubject.setImage("sssss", R.drawable.aap_ad_default);
                    ivIcon.setImage("sssss", R.drawable.aap_ad_default);
                    ivLogo.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    ivSubject.setImage(imgUrl, R.drawable.aap_ad_default);
                    ivIcon.setImage(imgUrl, R.drawable.aap_ad_default);
                    ivLogo.setImage(imgUrl, R.drawable.aap_ad_default);
                }
            } else {
                ivSubject.setImage("sssss", R.drawable.aap_ad_default);
                ivIcon.setImage("sssss", R.drawable.aap_ad_default);
                ivLogo.setImage("sssss", R.drawable.aap_ad_default);
            }
        }

        String adMark = adData.getAdMark();
        TextView ad_label = convertView.findViewById(R.id.iv_ad_label);
        if (ad_label != null) {
            // An empty ad mark falls back to the fixed default label.
            ad_label.setText(TextUtils.isEmpty(adMark) ? "广告" : adMark);
        }
        // Title and description fall back to each other when one is empty
        String title = adData.getTitle() != null ? adData.getTitle() : "";
        String description = adData.getDesc() != null ? adData.getDesc() : "";
        // Example: title "A" with an empty description puts "A" in both views; if both are empty,
        // both stay empty.
        TextView ad_desc = convertView.findViewById(R.id.ad_desc);
        if (ad_desc != null) {
            ad_desc.setText(TextUtils.isEmpty(description) ? title : description);
        }
        TextView ad_title = convertView.findViewById(R.id.ad_title);
        if (ad_title != null) {
            ad_title.setText(TextUtils.isEmpty(title) ? description : title);
        }
        tvClose = convertView.findViewById(R.id.ad_text_close);
        // The countdown starts only when the layout has a close label: any pending tick is
        // dropped, the count is reset to 5 and the first tick is sent at once.
        if (tvClose != null) {
            handler.removeMessages(AD_CLOSE);
            jumpTime = 5;
            handler.sendEmptyMessage(AD_CLOSE);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Manual close runs the same teardown as the countdown end and then calls
                    // onClose.
                    mHandler.removeCallbacksAndMessages(null);
                    destroy();
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        NativeInsertAdManage.this.mNativeAdShowListener.onClose();
                    }
                    handler.removeMessages(AD_CLOSE);
                    LogUtils.e(TAG, "adClose：关闭广告");
                }
            });
        }


        TextView ad_click_btn = convertView.findViewById(R.id.ad_click_btn);
        if (ad_click_btn != null) {
            ad_click_btn.setText(getAdTypeName(adData.getAdType()));
        }


        // Registration happens only while the NativeAd from the last load is still alive, that is
        // when destroy has not run since; clicks and exposure are tracked on the main image view.
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.registerAdView(ivSubject, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onClick");
                    // A click removes the overlay and stops the countdown before notifying the
                    // listener and sending the reports.
                    destroy();
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        NativeInsertAdManage.this.mNativeAdShowListener.onAdClicked();
                    }
                    EventUtils.adEventApi(activity, NativeInsertAdManage.this.adId, NativeInsertAdManage.this.adFrom,
                            EventApiType.adNativeSplash, EventApiType.adClickEvent);
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onShow");
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        NativeInsertAdManage.this.mNativeAdShowListener.onAdShow();
                    }
                    EventUtils.adEventApi(activity, NativeInsertAdManage.this.adId, NativeInsertAdManage.this.adFrom,
                            EventApiType.adNativeSplash, EventApiType.adShowEvent);
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });
        }

    }


    /**
     * SPLASH gets the splash layout, TOP, BOTTOM, LEFT and RIGHT share the bottom layout, and
     * CENTER or any other value gets the advance layout.
     */
    private int getNativeLayout(LocationEnum templateType) {
        int layoutId = R.layout.aap_native_advance_layout;
        switch (templateType) {
            case SPLASH:
                layoutId = R.layout.aap_native_splash_layout;
                break;
            case LEFT:
            case RIGHT:
            case BOTTOM:
            case TOP:
                layoutId = R.layout.aap_native_bottom_layout;
                break;
            case CENTER:
            default:
                layoutId = R.layout.aap_native_advance_layout;
                break;
        }
        return layoutId;
    }

    /**
     * Type 2 gets the download label; every other value, including 1, keeps the default details
     * label.
     */
    private String getAdTypeName(int adType) {

        String name = "查看详情";
        if (adType == 1) {
            name = "查看详情";
        } else if (adType == 2) {
            name = "立即下载";
        }

        return name;
    }


    // Counts down the close button once per second, then closes the ad
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == AD_CLOSE) {
                // Example: starting at 5, the ticks at 0 s through 4 s show 5, 4, 3, 2 and 1 and
                // each schedules the next tick; at 5 s the count is 0, so the ad is destroyed and
                // onClose fires.
                if (jumpTime > 0) {
                    tvClose.setText("跳过（" + jumpTime + "s）");
                    handler.sendEmptyMessageDelayed(AD_CLOSE, 1000);
                    jumpTime--;
                } else {
                    destroy();
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        mNativeAdShowListener.onClose();
                    }
                    return;
                }
            }
        }
    };


    /**
     * Only picks the layout in getNativeLayout.
     */
    public enum LocationEnum {
        TOP, BOTTOM, LEFT, RIGHT, SPLASH, CENTER
    }

}
