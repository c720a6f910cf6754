package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Stark SDK's ad image view (not the real SDK): no image can be fetched here,
 * so it shows the default drawable.
 */
public class NVNativeImageView extends ImageView {

    public NVNativeImageView(Context context) {
        super(context);
    }

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int defaultRes) {
        setImageResource(defaultRes);
    }
}
