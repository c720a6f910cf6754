/*
 * Loads one native ad through the NativeAd SDK class and overlays it on an activity's window as an
 * icon plus a small tips badge. load creates the NativeAd and keeps the returned NativeAdData.
 * showAd does nothing until both are set; it then calls bindView, which places the icon and tips
 * views on the decor view according to a position code, fills the image and registers both views
 * with the SDK for click and exposure callbacks. Load, click and show events go to the caller's
 * listeners and to two reporting utilities. destroy releases the SDK object and posts a message
 * whose handler detaches both overlay views.
 */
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

    /**
     * Removes the overlay views from the window when it receives message 1, which only destroy
     * sends. Each view reference is cleared only when the view actually had a parent and was
     * removed, so a detached view stays cached for reuse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mAdContentView != null) {
                    if (mAdContentView.getParent() != null) {
                        ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                        // Clearing the reference makes the next setMainView inflate a fresh layout
                        // instead of reusing this one.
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
    /**
     * Root of the inflated icon layout, attached directly to the activity's decor view. It is
     * reused across showAd calls until destroy clears it.
     */
    private View mAdContentView;

    /**
     * Set only by a successful load callback with non-null data. showAd requires it, and bindView
     * reads its image list from it.
     */
    private NativeAdData mNativeAdData;
    /**
     * Created anew on every load call, replacing any earlier instance without destroying it. It is
     * also the object both overlay views are registered with for interaction callbacks.
     */
    private NativeAd mNativeAd;
    private NVNativeImageView imPhoto;
    private ImageView imClose;

    /**
     * Tips badge inflated from its own layout and added to the decor view as a separate overlay
     * next to the icon. It is also registered with the SDK, so clicks on it count as ad clicks.
     */
    private View moreContainer;

    private TextView tv_more_welfare;
    private ImageView iv_speed;

    /**
     * Reports failure at once when adId is empty. Otherwise the whole load runs inside a Worker
     * given to TaskManager. The listener's onAdReady fires only when the SDK returns non-null
     * data, but the success reports are sent either way. Nothing stops overlapping calls; each
     * call overwrites mNativeAd.
     */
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

                        // Sent even when nativeAdData is null, so a "success" report does not
                        // guarantee showAd will render anything.
                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);

                        EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeIcon, EventApiType.adLoadSuccessEvent, isCache);
                    }

                    @Override
                    public void onAdLoadFailed(int i, String s) {
                        LogUtils.e(TAG, "onAdLoadFailed====" + i + s);
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        // Only the message string s goes to the report; the numeric code i appears
                        // only in the log line.
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, s);
                    }
                });
                // The load-start events are issued after load() has been called on the SDK, not
                // before it.
                EventUtils.adEventApi(activity, adId, adFrom, EventApiType.adNativeIcon, EventApiType.adLoadEvent, isCache);
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            }
        });
    }

    /**
     * Silently returns unless a load has succeeded, meaning both mNativeAd and mNativeAdData are
     * set. No listener callback fires in that case. The alpha value is applied only to the ad
     * image, not to the close button or the tips badge.
     */
    public void showAd(final Activity activity, final String adId, final String adFrom, final int position, float alpha, final String isCache, final NativeIconShowListener showListener) {
        if (activity != null) {
            if (mNativeAd != null) {
                if (mNativeAdData != null) {
                    bindView(activity, adId, adFrom, position, alpha, isCache, showListener);
                }
            }
        }
    }

    /**
     * Lays out both overlay views first, because the image, close button and registrations all use
     * the fields that setMainView and setTipsView fill in. It then binds the ad image and close
     * handler and registers each view with its own interaction listener.
     */
    private void bindView(final Activity activity, final String adId, final String adFrom,
                          int position, float alpha, final String isCache, final NativeIconShowListener showListener) {
        setMainView(activity, position);
        setTipsView(activity, position);

        if (imPhoto != null) {
            // Only the first image URL is used. When the list is null or empty, or that URL is
            // empty, the same fixed string is passed in place of a URL together with the default
            // drawable.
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
            // Closing only notifies the listener; the views stay attached until the caller removes
            // them, for example through destroy.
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
            // Interactions on the tips badge reach the caller and AdEventReportUtils but, unlike
            // the icon's listener below, send no EventUtils click or show events.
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
            // Icon listener: besides the caller callback and AdEventReportUtils, it also sends the
            // EventUtils click and show events tagged with isCache.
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

    /**
     * Inflates the tips layout only once, but looks up both child views on every call. That way
     * setTipsView can repair null child references without replacing the container.
     */
    private void initTipsView(Activity activity) {
        if (moreContainer == null) {
            moreContainer = LayoutInflater.from(activity).inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }

    /**
     * Always inflates a new icon layout and overwrites the stored view references. Its only caller
     * invokes it only when mAdContentView is null.
     */
    private void initView(Activity activity) {
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }

    /**
     * Sizes the icon as fractions of the screen size in pixels and anchors it on the decor view,
     * which is cast to FrameLayout. For example, on a 1080x1920 screen, type ONE gives a 162x162
     * square at the right edge, centred vertically, and type TWO gives 97x288 at the top right. A
     * pos that matches no case leaves the view detached.
     */
    private void setMainView(Activity activity, int pos) {
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth = DensityTool.getScreenWidth(activity);
        if (mAdContentView == null) {
            initView(activity);
        }
        // Detaching first is required, because adding a view that already has a parent throws
        // IllegalStateException. Repeated showAd calls would otherwise crash.
        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }
        switch (pos) {
            case IconContant.SHOW_TYPE_ONE:
                int iconWidth1 = (int) (screenWidth * 0.15f);
                FrameLayout.LayoutParams iconParams1 = new FrameLayout.LayoutParams(iconWidth1, iconWidth1);
                iconParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                iconParams1.setMargins(0, 0, 0, 0);
                root.addView(mAdContentView, iconParams1);
                break;
            case IconContant.SHOW_TYPE_TWO:
                int iconWidth2 = (int) (screenWidth * 0.09f);
                int iconHeight2 = (int) (screenHeight * 0.15f);
                FrameLayout.LayoutParams iconParams2 = new FrameLayout.LayoutParams(iconWidth2, iconHeight2);
                iconParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                iconParams2.setMargins(0, DensityTool.dp2px(activity, 50), DensityTool.dp2px(activity, 10), 0);
                root.addView(mAdContentView, iconParams2);
                break;
            case IconContant.SHOW_TYPE_THREE:
                int iconWidth3 = (int) (screenWidth * 0.15f);
                int iconHeight3 = (int) (screenHeight * 0.2f);
                FrameLayout.LayoutParams iconParams3 = new FrameLayout.LayoutParams(iconWidth3, iconHeight3);
                iconParams3.gravity = Gravity.CENTER;
                iconParams3.setMargins(DensityTool.dp2px(activity, 80), 0, 0, 0);
                root.addView(mAdContentView, iconParams3);
                break;
            case IconContant.SHOW_TYPE_FOUR:
                int iconHeight4 = (int) (screenHeight * 0.2f);
                int iconWidth4 = (int) (screenWidth * 0.1f);
                FrameLayout.LayoutParams iconParams4 = new FrameLayout.LayoutParams(iconWidth4, iconHeight4);
                iconParams4.gravity = Gravity.TOP | Gravity.RIGHT;
                iconParams4.setMargins(0, DensityTool.dp2px(activity, 50), DensityTool.dp2px(activity, 10), 0);
                root.addView(mAdContentView, iconParams4);
                break;
            case IconContant.SHOW_TYPE_FIVE:
                int iconWidth5 = (int) (screenWidth * 0.15f);
                FrameLayout.LayoutParams iconParams5 = new FrameLayout.LayoutParams(iconWidth5, iconWidth5);
                iconParams5.gravity = Gravity.TOP | Gravity.RIGHT;
                iconParams5.setMargins(0, DensityTool.dp2px(activity, 30), DensityTool.dp2px(activity, 10), 0);
                root.addView(mAdContentView, iconParams5);
                break;
            case IconContant.SHOW_TYPE_SIX:
                int iconWidth6 = (int) (screenWidth * 0.15f);
                int iconHeight6 = (int) (screenHeight * 0.2f);
                FrameLayout.LayoutParams iconParams6 = new FrameLayout.LayoutParams(iconWidth6, iconHeight6);
                iconParams6.gravity = Gravity.BOTTOM | Gravity.CENTER;
                // With BOTTOM|CENTER gravity, the right and bottom margins shift the icon left of
                // centre and up. On a 1080x1920 screen these are 86 and 192 pixels.
                iconParams6.setMargins(0, 0, (int) (screenWidth * 0.08f), (int) (screenHeight * 0.1f));
                root.addView(mAdContentView, iconParams6);
                break;
            case IconContant.SHOW_TYPE_SEVEN:
                int iconWidth7 = (int) (screenWidth * 0.1f);
                int iconHeight7 = (int) (screenHeight * 0.15f);
                FrameLayout.LayoutParams iconParams7 = new FrameLayout.LayoutParams(iconWidth7, iconHeight7);
                iconParams7.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                iconParams7.setMargins(0, 0, (int) (screenWidth * 0.05f), 0);
                root.addView(mAdContentView, iconParams7);
                break;
            // EIGHT and NINE share the icon layout. The top margin equals the icon's own height,
            // so the icon sits one icon-height below the top edge: 288 pixels on a 1920-high
            // screen.
            case IconContant.SHOW_TYPE_EIGHT:
            case IconContant.SHOW_TYPE_NINE:
                int iconWidth8 = (int) (screenWidth * 0.1f);
                int iconHeight8 = (int) (screenHeight * 0.15f);
                FrameLayout.LayoutParams iconParams8 = new FrameLayout.LayoutParams(iconWidth8, iconHeight8);
                iconParams8.gravity = Gravity.TOP | Gravity.RIGHT;
                iconParams8.setMargins(0, iconHeight8, (int) (screenWidth * 0.05f), 0);
                root.addView(mAdContentView, iconParams8);
                break;
        }
    }

    /**
     * Positions the tips badge with fixed dp sizes and margins that match each icon placement.
     * Every case hides the text view and shows the image view. Type SEVEN uses a different
     * drawable and a 44x44 dp square instead of 66x26 dp. As in setMainView, the badge is detached
     * first so it can be re-added.
     */
    private void setTipsView(final Activity activity, int pos) {
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();

        if (moreContainer != null) {
            if (moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
            }
        }

        // Re-initialises when any of the three references is missing, so a container cleared by
        // the handler is inflated again here.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }

        // The second check guards against a layout that lacks either child id; in that case the
        // badge is simply not added.
        if (moreContainer != null && tv_more_welfare != null && iv_speed != null) {

            switch (pos) {
                // ONE and TWO share one badge placement even though their icons are positioned
                // differently.
                case IconContant.SHOW_TYPE_ONE:
                case IconContant.SHOW_TYPE_TWO:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams1 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    tipsParams1.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    tipsParams1.setMargins(DensityTool.dp2px(activity, 40), 0, 0, DensityTool.dp2px(activity, 70));
                    root.addView(moreContainer, tipsParams1);
                    break;
                case IconContant.SHOW_TYPE_THREE:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams3 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    tipsParams3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    tipsParams3.setMargins(DensityTool.dp2px(activity, 60), 0, 0, DensityTool.dp2px(activity, 20));
                    root.addView(moreContainer, tipsParams3);
                    break;
                case IconContant.SHOW_TYPE_FOUR:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams4 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    tipsParams4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    tipsParams4.setMargins(0, 0, DensityTool.dp2px(activity, 10), DensityTool.dp2px(activity, 60));
                    root.addView(moreContainer, tipsParams4);
                    break;
                case IconContant.SHOW_TYPE_FIVE:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams5 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    tipsParams5.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    tipsParams5.setMargins(DensityTool.dp2px(activity, 120), 0, 0, DensityTool.dp2px(activity, 80));
                    root.addView(moreContainer, tipsParams5);
                    break;
                case IconContant.SHOW_TYPE_SIX:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams6 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66f), DensityTool.dp2px(activity, 26f));
                    tipsParams6.gravity = Gravity.CENTER;
                    tipsParams6.setMargins(0, 0, DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 40));
                    root.addView(moreContainer, tipsParams6);
                    break;
                case IconContant.SHOW_TYPE_SEVEN:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_car_dq);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams7 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 44f), DensityTool.dp2px(activity, 44f));
                    tipsParams7.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    tipsParams7.setMargins(0, 0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 100));
                    root.addView(moreContainer, tipsParams7);
                    break;
                case IconContant.SHOW_TYPE_EIGHT:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams8 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    tipsParams8.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    tipsParams8.setMargins(0, 0, DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 80));
                    root.addView(moreContainer, tipsParams8);
                    break;
                case IconContant.SHOW_TYPE_NINE:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams tipsParams9 = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    tipsParams9.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    tipsParams9.setMargins(DensityTool.dp2px(activity, 120), 0, 0, DensityTool.dp2px(activity, 80));
                    root.addView(moreContainer, tipsParams9);
                    break;
            }

        }
    }

    /**
     * Destroys the SDK object and clears the ad data, so a later showAd does nothing until load
     * succeeds again. View removal is posted to the handler rather than done inline. Any exception
     * is caught and only printed.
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

            // The removal runs later, when the handler processes the message, not before destroy
            // returns.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before a successful load and after destroy.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
