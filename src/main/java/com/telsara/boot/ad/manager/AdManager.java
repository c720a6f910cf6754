/*
 * Holds one static flag for the whole process, which AdTestBase sets back to false after each
 * test.
 */
package com.telsara.boot.ad.manager;

public class AdManager {

    /**
     * 插屏正在展示
     */
    public static boolean nativeInsertLoading;
}
