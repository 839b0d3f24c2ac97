/*
 * Adapts native ads from Facebook, AdMob (content and app-install), Hawk, MoPub, DU and myTarget,
 * plus interstitials, to CleanerNativeAd. wrap stores the object in one typed field chosen by its
 * class. Each getter then checks the fields in a fixed order and reads from whichever one is set,
 * so only one network's branch runs for a given wrapper. Values a network lacks come back as empty
 * strings, a marker or null. equals and hashCode compare titles.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;
import com.ralsadex.framework.log.NLog;

import java.util.List;

class NativeAdWrapper implements CleanerNativeAd {
    private static final String TAG = AdLogTags.TAG;
    /**
     * At most one of these seven references is set, by the constructor; the others stay null for
     * the wrapper's whole life.
     */
    private NativeAd fbAd;
    private com.google.android.gms.ads.formats.NativeContentAd contentAd;
    private com.google.android.gms.ads.formats.NativeAppInstallAd installAd;
    private HawkNativeAd hawkAd;
    private com.mopub.nativeads.NativeAd mopubAd;
    private com.duapps.ad.DuNativeAd baiduAd;
    private NativePromoBanner ruvkBanner;
    /**
     * Set for an HkInterstitialAd, which is not stored; the flag only makes getAdType report
     * DATA_INTERSTITAL.
     */
    private boolean isInterstitial;

    /**
     * Accepts any object. An unrecognized one yields a wrapper with no source, which reports
     * DATA_DEFAULT and returns null or empty values.
     */
    public static CleanerNativeAd wrap(Object nativeAd) {
        return new NativeAdWrapper(nativeAd);
    }

    private NativeAdWrapper(Object nativeAd) {
        // The first matching instanceof wins, so at most one field is set.
        if (nativeAd instanceof NativeAd) {
            fbAd = ((NativeAd) nativeAd);
        } else if (nativeAd instanceof com.google.android.gms.ads.formats.NativeAppInstallAd) {
            installAd = ((com.google.android.gms.ads.formats.NativeAppInstallAd) nativeAd);
        } else if (nativeAd instanceof com.google.android.gms.ads.formats.NativeContentAd) {
            contentAd = ((com.google.android.gms.ads.formats.NativeContentAd) nativeAd);
        } else if (nativeAd instanceof HawkNativeAd) {
            hawkAd = ((HawkNativeAd) nativeAd);
        } else if (nativeAd instanceof com.mopub.nativeads.NativeAd) {
            mopubAd = ((com.mopub.nativeads.NativeAd) nativeAd);
        } else if (nativeAd instanceof com.duapps.ad.DuNativeAd) {
            baiduAd = (com.duapps.ad.DuNativeAd) nativeAd;
        } else if (nativeAd instanceof NativePromoBanner) {
            ruvkBanner = (NativePromoBanner) nativeAd;
        } else if (nativeAd instanceof HkInterstitialAd) {
            isInterstitial = true;
        }
    }

    @Override
    public Object getAdObject() {
        // Interstitial and unrecognized wrappers return null here, because they keep no SDK
        // object.
        return fbAd != null ? fbAd
                : contentAd != null ? contentAd
                : installAd != null ? installAd
                : baiduAd != null ? baiduAd
                : hawkAd != null ? hawkAd
                : ruvkBanner != null ? ruvkBanner
                : mopubAd != null ? mopubAd : null;
    }

    @Override
    public CharSequence getTitle() {
        // MoPub has no title through this wrapper, so it gets an empty string. A wrapper with no
        // source also gets an empty string, never null.
        return fbAd != null ? fbAd.getAdTitle()
                : contentAd != null ? contentAd.getHeadline()
                : installAd != null ? installAd.getHeadline()
                : hawkAd != null ? hawkAd.getAdTitle()
                : baiduAd != null ? baiduAd.getTitle()
                : ruvkBanner != null ? ruvkBanner.getTitle()
                : mopubAd != null ? "" : "";
    }

    @Override
    public CharSequence getDescription() {
        // Uses the same source order as getTitle, except that a wrapper with no source gives null.
        return fbAd != null ? fbAd.getAdBody()
                : contentAd != null ? contentAd.getBody()
                : installAd != null ? installAd.getBody()
                : hawkAd != null ? hawkAd.getAdDescription()
                : baiduAd != null ? baiduAd.getShortDesc()
                : ruvkBanner != null ? ruvkBanner.getDescription()
                : mopubAd != null ? "" : null;
    }

    @Override
    public String getImageUrl() {
        // Tries each source in turn and moves on while the URL is still empty. AdMob and Hawk use
        // the first image in their lists, and an empty or null list leaves the URL null.
        String imageUrl = null;
        if (fbAd != null) {
            imageUrl = fbAd.getAdCoverImage().getUrl();
        } else if (contentAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = contentAd.getImages();
            if (list != null && list.size() > 0) {
                imageUrl = list.get(0).getUri().toString();
            }
        }
        if (TextUtils.isEmpty(imageUrl) && installAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = installAd.getImages();
            if (list != null && list.size() > 0) {
                imageUrl = list.get(0).getUri().toString();
            }
        }
        if (TextUtils.isEmpty(imageUrl) && hawkAd != null) {
            List<Image> list = hawkAd.getAdImages();
            if (list != null && list.size() > 0) {
                imageUrl = list.get(0).getUrl();
            }
        }
        if (TextUtils.isEmpty(imageUrl) && baiduAd != null) {
            imageUrl = baiduAd.getImageUrl();
        }

        if (TextUtils.isEmpty(imageUrl) && ruvkBanner != null) {
            imageUrl = ruvkBanner.getImage() != null ? ruvkBanner.getImage().getUrl() : null;
        }

        // MoPub gets a fixed non-empty marker, which lets a MoPub ad pass AdDataManager's
        // non-empty image URL check.
        if (TextUtils.isEmpty(imageUrl) && mopubAd != null) {
            imageUrl = "mopub";
        }

        return imageUrl;
    }

    @Override
    public String getIconUrl() {
        // Uses the same fallback chain as getImageUrl, reading the content ad's logo, the install
        // ad's icon and the first Hawk icon.
        String imageUrl = null;
        if (fbAd != null) {
            NativeAd.Image image = fbAd.getAdIcon();
            if (image != null) {
                imageUrl = image.getUrl();
            }
        } else if (contentAd != null) {
            com.google.android.gms.ads.formats.NativeAd.Image image = contentAd.getLogo();
            if (image != null) {
                imageUrl = image.getUri().toString();
            }
        }
        if (TextUtils.isEmpty(imageUrl) && installAd != null && installAd.getIcon() != null) {
            com.google.android.gms.ads.formats.NativeAd.Image image = installAd.getIcon();
            if (image != null) {
                imageUrl = image.getUri().toString();
            }
        }
        if (TextUtils.isEmpty(imageUrl) && hawkAd != null) {
            List<Image> list = hawkAd.getAdIcons();
            if (list != null && list.size() > 0) {
                imageUrl = list.get(0).getUrl();
            }
        }
        if (TextUtils.isEmpty(imageUrl) && baiduAd != null) {
            imageUrl = baiduAd.getIconUrl();
        }
        if (TextUtils.isEmpty(imageUrl) && ruvkBanner != null) {
            imageUrl = ruvkBanner.getIcon() != null ? ruvkBanner.getIcon().getUrl() : null;
        }
        if (TextUtils.isEmpty(imageUrl) && mopubAd != null) {
            // MoPub gets an empty string here rather than a marker.
            imageUrl = "";
        }
        return imageUrl;
    }

    @Override
    public CharSequence getCallToAction() {
        // Uses the same source order as getTitle; MoPub gives an empty string and a wrapper with
        // no source gives null.
        return fbAd != null ? fbAd.getAdCallToAction()
                : contentAd != null ? contentAd.getCallToAction()
                : installAd != null ? installAd.getCallToAction()
                : hawkAd != null ? hawkAd.getAdCallToAction()
                : baiduAd != null ? baiduAd.getCallToAction()
                : ruvkBanner != null ? ruvkBanner.getCtaText()
                : mopubAd != null ? "" : null;
    }

    @Override
    public long getExpireTime() {
        // Fixed for every network at 55 * 60 * 1000 = 3,300,000 ms, which AdInfo uses for its age
        // checks.
        return 55 * 60 * 1000;
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers with the same non-empty title are equal whatever their networks; for
        // example, a Facebook ad and a Hawk ad both titled X are equal. An object that is not a
        // wrapper falls back to Object's identity check.
        boolean isEquals = this == o;
        if (o instanceof NativeAdWrapper) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "池内现有广告标题：%s", getTitle());
            }
            // With an empty title only this same wrapper is equal.
            if (!TextUtils.isEmpty(getTitle())) {
                NativeAdWrapper wrapper = (NativeAdWrapper) o;
                isEquals = getTitle().equals(wrapper.getTitle());
            }
        } else {
            isEquals = super.equals(o);
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Hashes the title, so wrappers that equals matches by title share a hash code.
        return getTitle().hashCode();
    }

    @Override
    public AdType getAdType() {
        return fbAd != null ? AdType.DATA_FACEBOOK
                : contentAd != null ? AdType.DATA_CONTENT
                : installAd != null ? AdType.DATA_INSTALL
                : hawkAd != null ? AdType.DATA_HAWK
                : baiduAd != null ? AdType.DATA_BAIDU
                : ruvkBanner != null ? AdType.DATA_RUVK
                : mopubAd != null ? AdType.DATA_MOPUB
                : isInterstitial ? AdType.DATA_INTERSTITAL
                : AdType.DATA_DEFAULT;
    }

    @Override
    public View createAdView(Context context) {
        // Only Facebook and MoPub produce a view: Facebook gets an AdChoices view and MoPub a
        // rendered ad view. Every other type returns null.
        View adView = null;
        if (fbAd != null) {
            adView = new AdChoicesView(context, fbAd, true);
        } else if (mopubAd != null) {
            // The MoPub view is created, passed to prepare, and then rendered into, in that order,
            // before it is returned.
            adView = mopubAd.createAdView(context, null);
            mopubAd.prepare(adView);
            mopubAd.renderAdView(adView);
        }

        return adView;
    }

    @Override
    public boolean isValid() {
        // Only Facebook ads report their SDK load state; every other type counts as valid.
        return fbAd != null ? fbAd.isAdLoaded() : true;
    }

    @Override
    public NativeAd.Image getCoverImage() {
        return fbAd != null ? fbAd.getAdCoverImage() : null;
    }

    @Override
    public NativeAd.Image getIconImage() {
        return fbAd != null ? fbAd.getAdIcon() : null;
    }

    @Override
    public Drawable getCoverDrawable() {
        // Only AdMob ads yield a cover drawable, taken from the first image in the list; an empty
        // or null list gives null.
        if (contentAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = contentAd.getImages();
            return list != null && list.size() > 0 ? list.get(0).getDrawable() : null;
        } else if (installAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = installAd.getImages();
            return list != null && list.size() > 0 ? list.get(0).getDrawable() : null;
        } else {
            return null;
        }
    }

    @Override
    public Drawable getIconDrawable() {
        // Content ads give their logo and install ads their icon; every other type gives null.
        if (contentAd != null) {
            com.google.android.gms.ads.formats.NativeAd.Image image = contentAd.getLogo();
            return image != null ? image.getDrawable() : null;
        } else if (installAd != null && installAd.getIcon() != null) {
            com.google.android.gms.ads.formats.NativeAd.Image image = installAd.getIcon();
            return  image != null ? image.getDrawable() : null;
        } else {
            return null;
        }
    }

    @Override
    public String getSourceName() {
        // Maps the ad type to the network label used in impression reports. AdMob's two types
        // share one label, and DATA_DEFAULT gives an empty string.
        switch (getAdType()) {
            case DATA_FACEBOOK:
                return "facebook";
            case DATA_CONTENT:
            case DATA_INSTALL:
                return "admob";
            case DATA_HAWK:
                return "hawk";
            case DATA_MOPUB:
                return "mopub";
            case DATA_BAIDU:
                return "du";
            case DATA_RUVK:
                return "mytarget";
            case DATA_INTERSTITAL:
                return "interstitial";
            default:
                return "";
        }
    }

    @Override
    public ImageData getImageData() {
        // Returns data only for myTarget ads; every other type gives null.
        return ruvkBanner != null ? ruvkBanner.getImage() : null;
    }

    @Override
    public ImageData getIconData() {
        return ruvkBanner != null ? ruvkBanner.getIcon() : null;
    }
}
