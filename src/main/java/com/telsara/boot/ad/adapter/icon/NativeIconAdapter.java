package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * native 类型的 ICON
 */
public class NativeIconAdapter {
    private final static String TAG = "NativeIconAdapter";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mAdContentView != null) {
                    if (mAdContentView.getParent() != null) {
                        ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                        mAdContentView = null;
                    }
                }
                if (moreContainer != null) {
                    if (moreContainer.getParent() != null) {
                        ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                        moreContainer = null;
                    }
                }
            }
        }
    };
    private View mAdContentView;

    private NativeAdData mNativeAdData;
    private NativeAd mNativeAd;
    private NVNativeImageView imPhoto;
    private ImageView imClose;

    private View moreContainer;

    private TextView tv_more_welfare;
    private ImageView iv_speed;

    public void load(final Activity activity, final String adId, final String adFrom, final String isCache, final NativeIconLoadListener loadListener) {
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
                    public void onAdLoadSuccess(NativeAdData nativeAdData) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        if (nativeAdData != null) {
                            mNativeAdData = nativeAdData;
                            if (loadListener != null) {
                                loadListener.onAdReady();
                            }
                        }

                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);

                        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeIcon, EventApiType.adLoadSuccessEvent, isCache);
                    }

                    @Override
                    public void onAdLoadFailed(int i, String s) {
                        LogUtils.e(TAG, "onAdLoadFailed====" + i + s);
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, s);
                    }
                });
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeIcon, EventApiType.adLoadEvent, isCache);
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            }
        });
    }

    public void showAd(final Activity activity, final String adId, final String adFrom, final int position, float alpha, final String isCache, final NativeIconShowListener showListener) {
        if (activity != null) {
            if (mNativeAd != null) {
                if (mNativeAdData != null) {
                    bindView(activity, adId, adFrom, position, alpha, isCache, showListener);
                }
            }
        }
    }

    private void bindView(final Activity activity, final String adId, final String adFrom,
                          int position, float alpha, final String isCache, final NativeIconShowListener showListener) {
        setMainView(activity, position);
        setTipsView(activity, position);

        if (imPhoto != null) {
            List<String> imgs = mNativeAdData.getImageList();
            if (imgs == null || imgs.isEmpty()) {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            } else {
                String url = imgs.get(0);
                if (TextUtils.isEmpty(url)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(url, R.drawable.aap_ad_default);
                }
            }
            imPhoto.setAlpha(alpha);
        }

        if (imClose != null) {
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }

        if (mNativeAd != null) {
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onAdClick");
                    if (showListener != null) {
                        showListener.onAdClick();
                    }

                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();
                    }

                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });
            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onAdClick");
                    if (showListener != null) {
                        showListener.onAdClick();
                    }
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);

                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeIcon, EventApiType.adClickEvent, isCache);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();
                    }

                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);

                    EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeIcon, EventApiType.adShowEvent, isCache);
                }
            });
        }
    }

    private void initTipsView(Activity activity) {
        if (moreContainer == null) {
            moreContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = (TextView) moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = (ImageView) moreContainer.findViewById(R.id.iv_speed);
    }

    private void initView(Activity activity) {
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }

    private void setMainView(Activity activity, int pos) {
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        int screesHeight = DensityTool.getScresHeight(activity);
        int screesWidth = DensityTool.getScressWidth(activity);
        if (mAdContentView == null) {
            initView(activity);
        }
        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }
        int display = pos;
        switch (display) {
            case 1:
                int image_layoutParamsWidth1 = (int) (screesWidth * 0.15f);
                int image_layoutParamsHeight1 = image_layoutParamsWidth1;
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(image_layoutParamsWidth1, image_layoutParamsHeight1);
                layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                layoutParams1.setMargins(0, 0, 0, 0);
                root.addView(mAdContentView, layoutParams1);
                break;
            case 2:
                int activity_layoutParamsWidth = (int) (screesWidth * 0.09f);
                int activity_layoutParamsHeight = (int) (screesHeight * 0.15f);
                FrameLayout.LayoutParams activity_layoutParams = new FrameLayout.LayoutParams(activity_layoutParamsWidth, activity_layoutParamsHeight);
                activity_layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                activity_layoutParams.setMargins(0, DensityTool.dp2px(activity, 50), DensityTool.dp2px(activity, 10), 0);
                root.addView(mAdContentView, activity_layoutParams);
                break;
            case 3:
                int rightCenter_layoutParamsWidth = (int) (screesWidth * 0.15f);
                int rightCenter_layoutParamsHeight = (int) (screesHeight * 0.2f);
                FrameLayout.LayoutParams rightCenter_layoutParams = new FrameLayout.LayoutParams(rightCenter_layoutParamsWidth, rightCenter_layoutParamsHeight);
                rightCenter_layoutParams.gravity = Gravity.CENTER;
                rightCenter_layoutParams.setMargins(DensityTool.dp2px(activity, 80), 0, 0, 0);
                root.addView(mAdContentView, rightCenter_layoutParams);
                break;
            case 4:
                int image_top_right_layoutParamsHeight = (int) (screesHeight * 0.2f);
                int image_top_right_layoutParamsWidth = (int) (screesWidth * 0.1f);
                FrameLayout.LayoutParams layoutParamsTopRight = new FrameLayout.LayoutParams(image_top_right_layoutParamsWidth, image_top_right_layoutParamsHeight);
                layoutParamsTopRight.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParamsTopRight.setMargins(0, DensityTool.dp2px(activity, 50), DensityTool.dp2px(activity, 10), 0);
                root.addView(mAdContentView, layoutParamsTopRight);
                break;
            case 5:
                int zero_image_top_right_layoutParamsWidth = (int) (screesWidth * 0.15f);
                int zero_image_top_right_layoutParamsHeight = zero_image_top_right_layoutParamsWidth;
                FrameLayout.LayoutParams zeroLayoutParamsTopRight = new FrameLayout.LayoutParams(zero_image_top_right_layoutParamsWidth, zero_image_top_right_layoutParamsHeight);
                zeroLayoutParamsTopRight.gravity = Gravity.TOP | Gravity.RIGHT;
                zeroLayoutParamsTopRight.setMargins(0, DensityTool.dp2px(activity, 30), DensityTool.dp2px(activity, 10), 0);
                root.addView(mAdContentView, zeroLayoutParamsTopRight);
                break;
            case 6:
                int image_right_bottom_layoutParamsWidth = (int) (screesWidth * 0.15f);
                int image_right_bottom_layoutParamsHeight = (int) (screesHeight * 0.2f);
                FrameLayout.LayoutParams imageRightBottomLayoutParams = new FrameLayout.LayoutParams(image_right_bottom_layoutParamsWidth, image_right_bottom_layoutParamsHeight);
                imageRightBottomLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                imageRightBottomLayoutParams.setMargins(0, 0, (int) (screesWidth * 0.08f), (int) (screesHeight * 0.1f));
                root.addView(mAdContentView, imageRightBottomLayoutParams);
                break;
            case 7:
                int image_screen_right_layoutParamsWidth = (int) (screesWidth * 0.1f);
                int image_screen_right_layoutParamsHeight = (int) (screesHeight * 0.15f);
                FrameLayout.LayoutParams imageScreenRightLayoutParams = new FrameLayout.LayoutParams(image_screen_right_layoutParamsWidth, image_screen_right_layoutParamsHeight);
                imageScreenRightLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                imageScreenRightLayoutParams.setMargins(0, 0, (int) (screesWidth * 0.05f), 0);
                root.addView(mAdContentView, imageScreenRightLayoutParams);
                break;
            case 8:
            case 9:
                int image_top_right_layoutParamsWidth99 = (int) (screesWidth * 0.1f);
                int image_top_right_layoutParamsHeight9 = (int) (screesHeight * 0.15f);
                FrameLayout.LayoutParams layoutParamsTopRight9 = new FrameLayout.LayoutParams(image_top_right_layoutParamsWidth99, image_top_right_layoutParamsHeight9);
                layoutParamsTopRight9.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParamsTopRight9.setMargins(0, image_top_right_layoutParamsHeight9, (int) (screesWidth * 0.05f), 0);
                root.addView(mAdContentView, layoutParamsTopRight9);
                break;
        }
    }

    private void setTipsView(final Activity activity, int pos) {
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();

        if (moreContainer != null) {
            if (moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
            }
        }

        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }

        if (moreContainer != null && tv_more_welfare != null && iv_speed != null) {

            int display = pos;
            switch (display) {
                case 1:
                case 2:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsTopRight = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    speedLayoutParamsTopRight.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    speedLayoutParamsTopRight.setMargins(DensityTool.dp2px(activity, 40), 0, 0, DensityTool.dp2px(activity, 70));
                    root.addView(moreContainer, speedLayoutParamsTopRight);
                    break;
                case 3:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsBottomRight = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    speedLayoutParamsBottomRight.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    speedLayoutParamsBottomRight.setMargins(DensityTool.dp2px(activity, 60), 0, 0, DensityTool.dp2px(activity, 20));
                    root.addView(moreContainer, speedLayoutParamsBottomRight);
                    break;
                case 4:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsTopRightTop = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    speedLayoutParamsTopRightTop.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    speedLayoutParamsTopRightTop.setMargins(0, 0, DensityTool.dp2px(activity, 10), DensityTool.dp2px(activity, 60));
                    root.addView(moreContainer, speedLayoutParamsTopRightTop);
                    break;
                case 5:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsLeft500 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    speedLayoutParamsLeft500.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    speedLayoutParamsLeft500.setMargins(DensityTool.dp2px(activity, 120), 0, 0, DensityTool.dp2px(activity, 80));
                    root.addView(moreContainer, speedLayoutParamsLeft500);
                    break;
                case 6:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsBottomRight6 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    speedLayoutParamsBottomRight6.gravity = Gravity.CENTER;
                    speedLayoutParamsBottomRight6.setMargins(0, 0, DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 40));
                    root.addView(moreContainer, speedLayoutParamsBottomRight6);
                    break;
                case 7:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_car_dq);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsTopRightTop7 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 44f), DensityTool.dp2px(activity, 44f));
                    speedLayoutParamsTopRightTop7.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    speedLayoutParamsTopRightTop7.setMargins(0, 0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 100));
                    root.addView(moreContainer, speedLayoutParamsTopRightTop7);
                    break;
                case 8:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsMore8 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    speedLayoutParamsMore8.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    speedLayoutParamsMore8.setMargins(0, 0, DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 80));
                    root.addView(moreContainer, speedLayoutParamsMore8);
                    break;
                case 9:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams speedLayoutParamsMore9 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    speedLayoutParamsMore9.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    speedLayoutParamsMore9.setMargins(DensityTool.dp2px(activity, 120), 0, 0, DensityTool.dp2px(activity, 80));
                    root.addView(moreContainer, speedLayoutParamsMore9);
                    break;
            }

        }
    }

    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }

            if (mNativeAdData != null) {
                mNativeAdData = null;
            }

            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
