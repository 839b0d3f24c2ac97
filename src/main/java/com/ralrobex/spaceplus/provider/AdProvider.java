/*
 * Exposes an on/off ad switch together with the listeners notified of its changes. Each AdEntry
 * pairs an event name with its enabled flag. Those fields are package-private, so listeners
 * outside this package cannot read them.
 */
package com.ralrobex.spaceplus.provider;

import java.util.List;

/**
 *  对外提供广告开关及其监听
 */
public interface AdProvider {
    /**
     * 广告开关事件监听
     */
    public interface AdListener{
        public void onAdEvent(AdEntry entry);
    }

    /**
     * 广告开关事件
     */
    public static class AdEntry{
        //事件名字
        String name;
        //事件是否开启
        boolean enabled;

        public AdEntry(String name,boolean enabled){
            this.name=name;
            this.enabled = enabled;
        }
    }
    /**
     * 广告开关是否开启
     * @return true 开启，false 关闭
     */
    boolean isEnabled();
    /**
     * 获取开关的监听列表
     */
    List<AdListener> getListeners();
}
