/*
 * isEmptyStr is true for null or empty strings, through TextUtils.isEmpty; isDealAppStartHot
 * always returns true.
 */
package com.telsara.boot.ad.utils;

import android.text.TextUtils;

public class CommUtils {

    public static boolean isEmptyStr(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 是否处理热启动
     */
    public static boolean isDealAppStartHot() {
        return true;
    }
}
