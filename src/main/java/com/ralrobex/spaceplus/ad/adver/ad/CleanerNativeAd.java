/*
 * Gives pooling and display code a single view of a native ad, whichever network supplied it. That
 * view covers text, image URLs and drawables, an ad view, an expiry time and a type tag. Some
 * getters carry data from only one network, as their own comments note.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.my.target.nativeads.models.ImageData;

public interface CleanerNativeAd {

    enum AdType {
        /**
         * 未检测到已知广告类型.
         */
        DATA_DEFAULT,

        /**
         * Admob Install 广告类型.
         */
        DATA_INSTALL,

        /**
         * Admob Content 广告类型.
         */
        DATA_CONTENT,

        /**
         * Facebook 广告类型
         */
        DATA_FACEBOOK,

        /**
         * Hawk 广告类型
         */
        DATA_HAWK,

        /**
         * MoPub 广告类型
         */
        DATA_MOPUB,

        /**
         * 插屏广告类型
         */
        DATA_INTERSTITAL,

        /**
         * 百度广告类型
         */
        DATA_BAIDU,

        /**
         * ruvk广告类型
         */
        DATA_RUVK
    }

    /**
     * Returns the underlying SDK object for callers that need calls specific to one network.
     */
    Object getAdObject();

    View createAdView(Context context);

    CharSequence getTitle();

    CharSequence getDescription();

    String getImageUrl();

    String getIconUrl();

    CharSequence getCallToAction();

    /**
     * 获取广告数据过期时间.
     */
    long getExpireTime();

    /**
     * 获取广告类型.
     */
    AdType getAdType();

    /**
     * 广告是否有效.
     */
    boolean isValid();

    /**
     * Returns the Facebook SDK's image type, so in NativeAdWrapper it carries data only for
     * Facebook ads.
     */
    NativeAd.Image getCoverImage();

    NativeAd.Image getIconImage();

    Drawable getCoverDrawable();

    Drawable getIconDrawable();

    /**
     * The ad network's name, added to the impression reports.
     */
    String getSourceName();

    /**
     * RuVk广告专用图片字段，其他广告类型请忽略.
     */
    ImageData getImageData();

    /**
     * RuVk广告专用图片字段，其他广告类型请忽略.
     */
    ImageData getIconData();
}
