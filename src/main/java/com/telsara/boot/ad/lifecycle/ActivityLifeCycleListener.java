package com.telsara.boot.ad.lifecycle;

/**
 * 生命周期监听类
 */
public interface ActivityLifeCycleListener {
    /**
     * APP启动热启动时
     */
    void onAppStartHot();
}
