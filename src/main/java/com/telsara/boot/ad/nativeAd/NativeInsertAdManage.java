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
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final int AD_CLOSE = 100; //广告关闭
    private int JUMP_TIME = 5;              //广告关闭倒计时
    private View convertView;
    private TextView tvClose;


    private static volatile NativeInsertAdManage mInstance = null;

    private NativeAd mNativeAdvanceAd;
    private String adId;
    private String adForm;

    private NativeAdLoadListener mNativeAdLoadListener;
    private NativeAdShowListener mNativeAdShowListener;

    private NativeInsertAdManage() {
    }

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

    public void loadNativeAd(final Activity activity, final String adId, final String adForm, NativeAdLoadListener mNativeAdLoadListener) {
        this.adId = adId;
        this.adForm = adForm;
        destroy();
        this.mNativeAdLoadListener = mNativeAdLoadListener;
        try {
            if (mNativeAdvanceAd == null) {
                mNativeAdvanceAd = new NativeAd();
            }
            LogUtils.e(TAG, "startLoad");
            AdEventReportUtils.requestStartNativeAd(adId, adForm);
            mNativeAdvanceAd.load(adId, new NativeAd.NativeAdLoadListener() {
                @Override
                public void onAdLoadSuccess(NativeAdData mNativeAdData) {
                    LogUtils.e(TAG, "onAdSuccess");
                    EventUtils.adEventApi(activity, adId, adForm, EventApiType.adNativeSplash, EventApiType.adLoadSuccessEvent);
                    AdEventReportUtils.requestSuccessNativeAd(adId, adForm);
                    if (NativeInsertAdManage.this.mNativeAdLoadListener != null) {
                        if (mNativeAdData != null) {
                            LogUtils.e(TAG, "onAdSuccess\uff1a\u56de\u8c03\u5230\u5916\u90e8\u53bb\u663e\u793a");
                            NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoaded(mNativeAdData);
                        } else {
                            NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoadFail("\u5e7f\u544a\u6570\u636e\u5bf9\u8c61\u4e3a\u7a7a\u4e86\uff01");
                        }
                    } else {
                        LogUtils.e(TAG, "onAdSuccess\uff1a\u56de\u8c03\u63a5\u53e3\u4e3anull");
                    }
                }

                @Override
                public void onAdLoadFailed(int errorCode, String s) {
                    LogUtils.e(TAG, "onAdFailed\uff1a" + "errorCode:" + errorCode + ">>>>>>" + "errMsg\uff1a" + s);
                    if (NativeInsertAdManage.this.mNativeAdLoadListener != null) {
                        NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoadFail(s);
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adForm, s);
                }
            });
            EventUtils.adEventApi(activity, adId, adForm, EventApiType.adNativeSplash, EventApiType.adLoadEvent);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != NativeInsertAdManage.this.mNativeAdLoadListener) {
                NativeInsertAdManage.this.mNativeAdLoadListener.onNativeAdLoadFail("\u5e7f\u544a\u6570\u636e\u5bf9\u8c61\u4e3a\u7a7a");
            }
            AdEventReportUtils.requestFailNativeAd(adId, adForm, "\u5e7f\u544a\u6570\u636e\u5bf9\u8c61\u4e3a\u7a7a");
        }
    }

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


    public void showAd(final Activity activity, LocationEnum locationEnum, NativeAdData mAdData, NativeAdShowListener mNativeAdShowListener) {
        if (mAdData == null || activity == null) {
            return;
        }
        this.mNativeAdShowListener = mNativeAdShowListener;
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
            List<String> imageList = mAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String imgUrl = imageList.get(0);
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

        String adMark = mAdData.getAdMark();
        TextView ad_label = convertView.findViewById(R.id.iv_ad_label);
        if (ad_label != null) {
            ad_label.setText(TextUtils.isEmpty(adMark) ? "\u5e7f\u544a" : adMark);
        }
        // Title and description fall back to each other when one is empty
        String title = mAdData.getTitle() != null ? mAdData.getTitle() : "";
        String descrition = mAdData.getDesc() != null ? mAdData.getDesc() : "";
        TextView ad_title = convertView.findViewById(R.id.ad_desc);
        if (ad_title != null) {
            ad_title.setText(TextUtils.isEmpty(descrition) ? title : descrition);
        }
        TextView ad_desc = convertView.findViewById(R.id.ad_title);
        if (ad_desc != null) {
            ad_desc.setText(TextUtils.isEmpty(title) ? descrition : title);
        }
        tvClose = convertView.findViewById(R.id.ad_text_close);
        if (tvClose != null) {
            handler.removeMessages(AD_CLOSE);
            JUMP_TIME = 5;
            handler.sendEmptyMessage(AD_CLOSE);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.removeCallbacksAndMessages(null);
                    destroy();
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        NativeInsertAdManage.this.mNativeAdShowListener.onClose();
                    }
                    handler.removeMessages(AD_CLOSE);
                    LogUtils.e(TAG, "adClose\uff1a\u5173\u95ed\u5e7f\u544a");
                }
            });
        }


        TextView ad_click_btn = convertView.findViewById(R.id.ad_click_btn);
        if (ad_click_btn != null) {
            ad_click_btn.setText(getAdTypeName(mAdData.getAdType()));
        }


        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.registerAdView(ivSubject, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onClick");
                    destroy();
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        NativeInsertAdManage.this.mNativeAdShowListener.onAdClicked();
                    }
                    EventUtils.adEventApi(activity, NativeInsertAdManage.this.adId, NativeInsertAdManage.this.adForm,
                            EventApiType.adNativeSplash, EventApiType.adClickEvent);
                    AdEventReportUtils.adClickNativeAd(adId, adForm);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onShow");
                    if (null != NativeInsertAdManage.this.mNativeAdShowListener) {
                        NativeInsertAdManage.this.mNativeAdShowListener.onAdShow();
                    }
                    EventUtils.adEventApi(activity, NativeInsertAdManage.this.adId, NativeInsertAdManage.this.adForm,
                            EventApiType.adNativeSplash, EventApiType.adShowEvent);
                    AdEventReportUtils.adExposedNativeAd(adId, adForm);
                }
            });
        }

    }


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

    private String getAdTypeName(int adType) {

        String name = "\u67e5\u770b\u8be6\u60c5";
        if (adType == 1) {
            name = "\u67e5\u770b\u8be6\u60c5";
        } else if (adType == 2) {
            name = "\u7acb\u5373\u4e0b\u8f7d";
        }

        return name;
    }


    // Counts down the close button once per second, then closes the ad
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == AD_CLOSE) {
                if (JUMP_TIME > 0) {
                    tvClose.setText("\u8df3\u8fc7\uff08" + JUMP_TIME + "s\uff09");
                    handler.sendEmptyMessageDelayed(AD_CLOSE, 1000);
                    JUMP_TIME--;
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


    public enum LocationEnum {
        TOP, BOTTOM, LEFT, RIGHT, SPLASH, CENTER
    }

}
