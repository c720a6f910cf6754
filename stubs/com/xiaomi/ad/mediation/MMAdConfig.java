package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

/**
 * Stand-in for the Xiaomi mediation SDK's ad request config (not the real SDK).
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    private ViewGroup templateContainer;

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }
}
