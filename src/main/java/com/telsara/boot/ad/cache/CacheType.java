/*
 * Three int constants, 1 to 3, naming the main, secondary and third cache lines.
 */
package com.telsara.boot.ad.cache;

public class CacheType {

    /**
     * 主线
     */
    public static final int CACHE_TYPE_MAIN = 1;

    /**
     * 余线
     */
    public static final int CACHE_TYPE_SECOND = 2;

    /**
     * 三线
     */
    public static final int CACHE_TYPE_THIRD = 3;
}
