package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.List;

import inventory.AdInventory;

/**
 * Stand-in for the MiMo SDK's native ad content (not the real SDK), taken from stubs/ad-inventory.tsv.
 */
public class NativeAdData {
    private final AdInventory.Ad ad;

    NativeAdData(AdInventory.Ad ad) {
        this.ad = ad;
    }

    public List<String> getImageList() {
        return Collections.singletonList(ad.imageUrl);
    }

    public String getAdMark() {
        return ad.adMark;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.desc;
    }

    public int getAdType() {
        return ad.adType;
    }
}
