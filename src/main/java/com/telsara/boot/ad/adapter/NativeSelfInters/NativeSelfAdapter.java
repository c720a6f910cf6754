/*
 * Loads one self-rendered native ad through NativeAd and draws it over the activity's decor view.
 * load stores the NativeAd and its data and reports the request start and its success or failure
 * through AdEventReportUtils and EventUtils. showAd works only once both are stored: it inflates
 * or reuses one layout view, fills in the image, label, title and description, and registers the
 * image view so the SDK reports shows and clicks. destroy drops the ad and its data and has the
 * main-thread handler detach the view. Because the ad, its data and the view are instance fields,
 * one adapter holds one ad at a time.
 */
package com.telsara.boot.ad.adapter.NativeSelfInters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.eventapi.report.EventApiType;
import com.eventapi.report.EventUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.nativeInters.NativeContant;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * 自渲染 native 插屏
 */
public class NativeSelfAdapter {
    private final static String TAG = "NativeSelfAdapter";
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;
    /**
     * The single inflated ad view, reused across showAd calls; the handler sets it back to null
     * after destroy has it removed.
     */
    private View convertView;

    /**
     * A null or empty adId fails at once and sends no reports. Otherwise a TaskManager worker
     * creates a new NativeAd, requests adId and then reports the request start; isCache is passed
     * unchanged to every EventUtils event.
     */
    public void load(final Activity activity, final String adId, final String adFrom, final String isCache, final NativeSelfLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }

        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData data) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        // Only non-null data is stored and announced as ready; the success reports
                        // are sent in either case.
                        if (data != null) {
                            mNativeAdData = data;
                            if (loadListener != null) {
                                loadListener.onAdReady();
                            }
                        }
                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeInters, EventApiType.adLoadSuccessEvent, isCache);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        // The listener is told of the failure, the report carries errorMsg, and
                        // errorCode appears only in the log.
                        LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errorMsg);
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, errorMsg);
                    }
                });
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeInters, EventApiType.adLoadEvent, isCache);
            }
        });
    }

    public void showAd(final Activity activity, final String adId, final String adFrom, int showType, final String isCache, final NativeSelfShowListener showListener) {
        // Returns without any listener call unless an activity is given and a load has succeeded
        // since the last destroy.
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        // The decor view is a FrameLayout, so the ad is laid over the whole window, content
        // included.
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_native_advance_layout, null);
        }
        // A View can have only one parent and addView throws otherwise, so a reused view is
        // detached from its old parent first.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        // Width is 390 dp, for example 780 px at density 2, and height wraps the content.
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 390), FrameLayout.LayoutParams.WRAP_CONTENT);
        // SHOW_TYPE_CENTRE centres the ad, SHOW_TYPE_BOTTOM puts it at bottom centre 20 dp above
        // the edge, and any other showType keeps the default gravity with no margin.
        if (showType == NativeContant.SHOW_TYPE_CENTRE) {
            params.gravity = Gravity.CENTER;
        } else if (showType == NativeContant.SHOW_TYPE_BOTTOM) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            params.setMargins(0, 0, 0, DensityTool.dp2px(activity, 20));
        }
        rootView.addView(convertView, params);

        NVNativeImageView ivSubject = convertView.findViewById(R.id.iv_ad_subject);
        TextView adLabel = convertView.findViewById(R.id.iv_ad_label);
        TextView adTitle = convertView.findViewById(R.id.ad_title);
        TextView adDesc = convertView.findViewById(R.id.ad_desc);
        TextView adClose = convertView.findViewById(R.id.ad_text_close);

        List<String> imageList = mNativeAdData.getImageList();
        // The first image is used only when the list exists, is not empty and its first entry is
        // not empty.
        if (imageList != null && !imageList.isEmpty() && !TextUtils.isEmpty(imageList.get(0))) {
            ivSubject.setImage(imageList.get(0), R.drawable.aap_ad_default);
        } else {
            ivSubject.setImage("sssss", R.drawable.aap_ad_default);
        }
        adLabel.setText(mNativeAdData.getAdMark());
        adTitle.setText(mNativeAdData.getTitle());
        adDesc.setText(mNativeAdData.getDesc());
        // Close only tells the listener; the view stays in the window until destroy removes it.
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "adClose：关闭广告");
                if (showListener != null) {
                    showListener.onAdClose();
                }
            }
        });

        // The SDK calls back on the image view: a show reports adExposedNativeAd and a click
        // reports adClickNativeAd, and each also sends an EventUtils event typed adNativeInters.
        mNativeAd.registerAdView(ivSubject, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeInters, EventApiType.adClickEvent, isCache);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeInters, EventApiType.adShowEvent, isCache);
            }
        });
    }

    /**
     * After this, showAd returns early until the next successful load. The view is removed later,
     * on the main thread, through message 1.
     */
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mNativeAdData = null;
        handler.sendEmptyMessage(1);
    }

    /**
     * Bound to the main looper, so view removal runs on the UI thread whichever thread calls
     * destroy; message 1 acts only while the view is attached, then drops it so the next showAd
     * inflates a fresh one.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && convertView != null && convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        }
    };

    /**
     * Null before a successful load with data and again after destroy.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
