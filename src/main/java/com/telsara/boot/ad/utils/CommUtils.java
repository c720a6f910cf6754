package com.telsara.boot.ad.utils;

import android.text.TextUtils;

public class CommUtils {

    public static boolean isEmptyStr(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 是否处理热启动
     */
    public static boolean A0D9I5Ede3OP02EN() {
        return true;
    }
}
