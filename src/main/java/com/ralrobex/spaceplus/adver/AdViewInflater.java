/*
 * Builds the view for one native ad card. createAdView picks a layout family from the ad's type
 * and a layout variant from a numeric position, then inflates it. A per-type populate method fills
 * in the title, description, call-to-action, icon and cover image, and createAdView then wires
 * click tracking on the HKNativeAd. The nested Builder collects the ad, the HKNativeAd, the
 * position and the AdKey, and calls createAdView with the application context. Five populate
 * methods share one shape: they look up children by common ids (title, descrip, action_btn,
 * icon_head, icon_top), apply layout-6 and animation-5 tweaks inside a try whose exceptions are
 * ignored, then load images, and layout 16 also mirrors the cover into an icon_top_bg view.
 */
package com.ralrobex.spaceplus.adver;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLogTags;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.ad.config.AdConfigManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.image.ImageConfig.DisplayOptions;
import com.ralrobex.spaceplus.base.utils.BaseUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.DensityUtils;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so an instance carries nothing between calls; Builder.build creates a fresh one
 * each time, and everything a call needs comes in through its arguments.
 */
public class AdViewInflater {

    /**
     * Protected, so code outside this package and its subclasses goes through the nested Builder,
     * whose build method can reach this constructor.
     */
    protected AdViewInflater() {
    }

    /**
     * Returns the filled card, or null when ad or hawkAd is null or the ad type matches no case.
     * For DATA_MOPUB the ad builds its own view and no populate method runs. Every inflate call
     * passes a null root, so the returned view is unattached and the caller must add it to a
     * parent. If the chosen layout root is not the matching Google Mobile Ads view class, the
     * DATA_CONTENT or DATA_INSTALL cast throws ClassCastException to the caller.
     */
    public View createAdView(Context context, CleanerNativeAd ad, HKNativeAd hawkAd, int position, AdKey key) {
        View resultView = null;

        // Both objects are required: the ad supplies the type and content, and hawkAd is used
        // below for click registration and then released. With either one missing, nothing is
        // inflated and null is returned.
        if (ad != null && hawkAd != null) {
            switch (ad.getAdType()) {
                case DATA_FACEBOOK:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_FACEBOOK, position);
                    setFacebookAdView(context, resultView, ad, key,position);
                    break;
                case DATA_CONTENT:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_CONTENT, position);
                    populateContentAdView(ad, (NativeContentAdView) resultView, key,position);
                    break;
                case DATA_INSTALL:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_INSTALL, position);
                    populateAppInstallAdView(ad, (NativeAppInstallAdView) resultView, key,position);
                    break;
                case DATA_HAWK:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_HAWK, position);
                    setHawkAdView(resultView, ad, key,position);
                    break;
                case DATA_DEFAULT:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_DEFAULT, position);
                    setDefaultAdView(resultView, ad, key,position);
                    break;
                // No layout from this class is used here; whatever ad.createAdView returns is then
                // registered on hawkAd like the inflated views.
                case DATA_MOPUB:
                    resultView = ad.createAdView(context);
                    break;
                // 百度广告
                case DATA_BAIDU:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_BAIDU, position);
                    setBaiduAdView(context,resultView, ad, key,position);
                    break;
                //俄版VK广告
                case DATA_RUVK:
                    resultView = inflateAdLayout(context, CleanerNativeAd.AdType.DATA_RUVK, position);
                    setRuVkAdView(context,resultView, ad, key,position);
                    break;
                default:
                    break;
            }
            // Registration on hawkAd is skipped only for a Facebook ad whose ad-click flag is off.
            // In that case setFacebookAdView has already registered a restricted list of children
            // on the Facebook NativeAd itself, so the two registration paths never both run for
            // one card.
            if (ad.getAdType() != CleanerNativeAd.AdType.DATA_FACEBOOK || AdConfigManager.getInstance().isFacebookAdClickEnabled()) {
                if (resultView != null) {
                    // Unregistering first clears any earlier binding on hawkAd before the new card
                    // is registered.
                    hawkAd.unregisterView();
                    hawkAd.registerViewForInteraction(resultView);
                }
            }
            // Runs whenever both inputs were non-null: after registration, and also when the
            // switch produced no view. hawkAd is not touched again in this class after this call.
            hawkAd.destory();
        }
        return resultView;
    }


    /**
     * Maps an ad type to a layout family. Facebook, content and install each have their own
     * family, DATA_BAIDU and DATA_RUVK share the du family, and DATA_HAWK and DATA_DEFAULT share
     * the default family. Any other type yields null; createAdView never calls this for
     * DATA_MOPUB.
     */
    private View inflateAdLayout(Context context, CleanerNativeAd.AdType type, int position) {
        View view = null;
        switch (type) {
            case DATA_FACEBOOK:
                view = inflateFbLayout(context, position);
                break;
            case DATA_CONTENT:
                view = inflateContentLayout(context,position);
                break;
            case DATA_INSTALL:
                view = inflateInstallLayout(context,position);
                break;
            case DATA_HAWK:
                view = inflateDefaultLayout(context,position);
                break;
            case DATA_DEFAULT:
                view = inflateDefaultLayout(context,position);
                break;
            case DATA_BAIDU:
                view = inflateDuLayout(context,position);
                break;
            case DATA_RUVK:
                view = inflateDuLayout(context,position);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Position picks one of fourteen install layouts: 1 to 4, 6, and 8 to 16. Positions 5 and 7,
     * zero, negatives and anything above 16 fall back to the layout-6 variant. Position 7, for
     * example, inflates the layout-6 file but skips the layout-6 tweaks, because the populate
     * methods test the raw number against 6.
     */
    private View inflateInstallLayout(Context context,int position) {
        View view = null;
        switch ((position)){
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_install, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_install, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_install, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_install, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_install, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_install, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_install, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_install, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_install, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_install, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_install, null);
                break;
            case 14:
                view = View.inflate(context, R.layout.result_item_ad14_install, null);
                break;
            case 15:
                view = View.inflate(context, R.layout.result_item_ad15_install, null);
                break;
            case 16:
                view = View.inflate(context, R.layout.result_item_ad16_install, null);
                break;
            default:
                view = View.inflate(context, R.layout.result_item_ad6_install, null);
                break;
        }
        return view;
    }

    /**
     * Same position table as inflateInstallLayout, for content layouts whose root createAdView
     * casts to NativeContentAdView; unknown positions use layout 6.
     */
    private View inflateContentLayout(Context context,int position) {
        View view = null;
        switch ((position)){
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_content, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_content, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_content, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_content, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_content, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_content, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_content, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_content, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_content, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_content, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_content, null);
                break;
            case 14:
                view = View.inflate(context, R.layout.result_item_ad14_content, null);
                break;
            case 15:
                view = View.inflate(context, R.layout.result_item_ad15_content, null);
                break;
            case 16:
                view = View.inflate(context, R.layout.result_item_ad16_content, null);
                break;
            default:
                view = View.inflate(context, R.layout.result_item_ad6_content, null);
                break;
        }
        return view;
    }

    /**
     * Same position table for Facebook layouts. These layouts must hold a
     * com.facebook.ads.MediaView at icon_top and a LinearLayout at ad_choices_container, because
     * setFacebookAdView casts to both outside any try.
     */
    private View inflateFbLayout(Context context,int position) {
        View view = null;
        switch ((position)){
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_fb, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_fb, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_fb, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_fb, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_fb, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_fb, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_fb, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_fb, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_fb, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_fb, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_fb, null);
                break;
            case 14:
                view = View.inflate(context, R.layout.result_item_ad14_fb, null);
                break;
            case 15:
                view = View.inflate(context, R.layout.result_item_ad15_fb, null);
                break;
            case 16:
                view = View.inflate(context, R.layout.result_item_ad16_fb, null);
                break;
            default:
                view = View.inflate(context, R.layout.result_item_ad6_fb, null);
                break;
        }
        return view;
    }

    /**
     * Shared by DATA_BAIDU and DATA_RUVK, so changing one of these layouts affects both populate
     * methods. Both methods cast icon_top to a plain ImageView.
     */
    private View inflateDuLayout(Context context,int position) {
        View view = null;
        switch ((position)){
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_du, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_du, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_du, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_du, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_du, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_du, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_du, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_du, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_du, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_du, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_du, null);
                break;
            case 14:
                view = View.inflate(context, R.layout.result_item_ad14_du, null);
                break;
            case 15:
                view = View.inflate(context, R.layout.result_item_ad15_du, null);
                break;
            case 16:
                view = View.inflate(context, R.layout.result_item_ad16_du, null);
                break;
            default:
                view = View.inflate(context, R.layout.result_item_ad6_du, null);
                break;
        }
        return view;
    }

    /**
     * Used for both DATA_HAWK and DATA_DEFAULT; unknown positions again fall back to layout 6.
     */
    private View inflateDefaultLayout(Context context,int position) {
        View view = null;
        switch ((position)){
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_default, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_default, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_default, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_default, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_default, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_default, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_default, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_default, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_default, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_default, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_default, null);
                break;
            case 14:
                view = View.inflate(context, R.layout.result_item_ad14_default, null);
                break;
            case 15:
                view = View.inflate(context, R.layout.result_item_ad15_default, null);
                break;
            case 16:
                view = View.inflate(context, R.layout.result_item_ad16_default, null);
                break;
            default:
                view = View.inflate(context, R.layout.result_item_ad6_default, null);
                break;
        }
        return view;
    }

    /**
     * Fills a NativeContentAdView from the CleanerNativeAd and binds each child to its asset role
     * through the ad view's set...View calls. Text comes first, then the optional layout-6 and
     * animation tweaks, then the cover and logo images. A null view does nothing. A missing title,
     * descrip or action_btn throws, because those lookups sit outside the try.
     */
    private void populateContentAdView(CleanerNativeAd nativeContentAd, NativeContentAdView contentAdView, AdKey adKey, int position) {
        if (contentAdView != null) {
            TextView titleView = (TextView) contentAdView.findViewById(R.id.title);
            titleView.setText(nativeContentAd.getTitle());
            // setHeadlineView, setBodyView and setCallToActionView tell the ad view which child
            // plays which role; setting the text alone does not do that.
            contentAdView.setHeadlineView(titleView);

            TextView descripView = (TextView) contentAdView.findViewById(R.id.descrip);
            descripView.setText(nativeContentAd.getDescription());
            contentAdView.setBodyView(descripView);

            Button actionView = (Button) contentAdView.findViewById(R.id.action_btn);
            actionView.setText(nativeContentAd.getCallToAction());
            contentAdView.setCallToActionView(actionView);
            // Everything in this block is decoration. Any exception is caught and ignored, such as
            // a failed cast when action_btn is a plain Button or a layout without
            // click_finger_image. The text and plain call-to-action set above remain, and
            // population continues with the images.
            try{
                // Only layout 6 gets extra vertical spacing, and only when BaseUtils reports a
                // positive layout offset. icon_head then gets 10dp top and bottom margins,
                // converted by DensityUtils.dp2px, while its left and right margins are forced to
                // zero. The cast requires icon_head's parent to be a RelativeLayout.
                if (position == 6 && BaseUtils.getLayoutOffset(SpaceApplication.getContext()) > 0) {
                    View iconHead = contentAdView.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconHead.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F), 0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F));
                    iconHead.setLayoutParams(layoutParams);
                }
                // The action_btn already filled as a Button is cast again to ShimmerButton and set
                // to repeat once and start by itself. If the cast fails, the rest of the block,
                // including the slide swap, is skipped.
                ShimmerButton shimmerButton = (ShimmerButton) contentAdView.findViewById(R.id.action_btn);
                shimmerButton.setRepeatCount(1);
                shimmerButton.setAutoStart(true);
                // style 5 on layout 6 swaps the button for a slide-to-unlock bar
                if (AdKey.getAdCardAnimation(adKey) == 5 && position == 6) {
                    // Both conditions must hold: card animation 5 from the AdKey and the raw
                    // position 6. The finger hint and shimmer_slide become visible, and action_btn
                    // is hidden. The call-to-action role then moves to shimmer_slide, so the ad
                    // view tracks the slide instead of the hidden button, and the slide shows the
                    // same call-to-action text.
                    contentAdView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                    contentAdView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                    contentAdView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                    contentAdView.setCallToActionView(contentAdView.findViewById(R.id.shimmer_slide));
                    ((SlideToUnlock) contentAdView.getCallToActionView()).setTextString(nativeContentAd.getCallToAction());
                }
            }catch (Exception e){
            }

            // In content layouts icon_top must be a plain ImageView; in install layouts the same
            // id is a MediaView.
            ImageView bigImageView = (ImageView) contentAdView.findViewById(R.id.icon_top);

            // The resize uses the screen width as its reference and runs before any drawable is
            // set. The install, DATA_BAIDU and DATA_RUVK paths make the same call.
            int screenWidth = DensityUtils.getScreenWidth(SpaceApplication.getContext());
            DensityUtils.resizeImageView(bigImageView, contentAdView,screenWidth);

            // A cover drawable is shown directly. Layout 16 also copies it into icon_top_bg, under
            // its own try so that a layout without that view still keeps the main cover.
            if (nativeContentAd.getCoverDrawable() != null) {
                bigImageView.setImageDrawable(nativeContentAd.getCoverDrawable());
                if(16 == position){
                    try{
                        ImageView iamgeViewTop = (ImageView) contentAdView.findViewById(R.id.icon_top_bg);
                        iamgeViewTop.setImageDrawable(nativeContentAd.getCoverDrawable());
                    }catch (Exception e){
                    }
                }
            } else {
                // With no cover drawable, a bundled placeholder is shown, and on layout 16
                // icon_top_bg stays as the layout defines it.
                bigImageView.setImageResource(R.drawable.result_home_ad_default_image);
            }
            // Registered as the image asset even when it holds only the placeholder.
            contentAdView.setImageView(bigImageView);

            // When there is no icon, the logo is hidden rather than given a placeholder, yet it is
            // still registered as the logo view below.
            ImageView logo = (ImageView) contentAdView.findViewById(R.id.icon_head);
            if (nativeContentAd.getIconDrawable() != null) {
                logo.setImageDrawable(nativeContentAd.getIconDrawable());
            } else {
                logo.setVisibility(View.GONE);
            }
            contentAdView.setLogoView(logo);

            // URLs are logged only when DebugUtils reports a debug build. This path displays
            // drawables, so these URLs are never loaded here.
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "populateContentAdView---admob小圖的url地址----nativeContentAd.getIconUrl()=" + nativeContentAd.getIconUrl());
            }
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "populateContentAdView---admob大圖的url地址----nativeContentAd.getBigImageUrl()=" + nativeContentAd.getImageUrl());
            }
        }

    }


    /**
     * Fills a NativeAppInstallAdView in the same order as the content path, with two differences.
     * The cover is a MediaView handed to the ad view through setMediaView, so no drawable is set
     * on it here. The cover drawable is used only for the layout-16 background. A null view does
     * nothing.
     */
    private void populateAppInstallAdView(CleanerNativeAd nativeAppInstallAd, NativeAppInstallAdView installAppView,  AdKey adKey, int position) {
        if (installAppView != null) {
            TextView titleView = (TextView) installAppView.findViewById(R.id.title);
            titleView.setText(nativeAppInstallAd.getTitle());
            installAppView.setHeadlineView(titleView);

            TextView descripView = (TextView) installAppView.findViewById(R.id.descrip);
            descripView.setText(nativeAppInstallAd.getDescription());
            installAppView.setBodyView(descripView);

            Button actionView = (Button) installAppView.findViewById(R.id.action_btn);
            actionView.setText(nativeAppInstallAd.getCallToAction());
            installAppView.setCallToActionView(actionView);
            try{
                if (position == 6 && BaseUtils.getLayoutOffset(SpaceApplication.getContext()) > 0) {
                    View iconHead = installAppView.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconHead.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F), 0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F));
                    iconHead.setLayoutParams(layoutParams);
                }
                ShimmerButton shimmerButton = (ShimmerButton) installAppView.findViewById(R.id.action_btn);
                shimmerButton.setRepeatCount(1);
                shimmerButton.setAutoStart(true);
                // Same animation-5 swap as the content path: shimmer_slide takes over the
                // call-to-action role and text while action_btn is hidden.
                if (AdKey.getAdCardAnimation(adKey) == 5 && position == 6) {
                    installAppView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                    installAppView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                    installAppView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                    installAppView.setCallToActionView(installAppView.findViewById(R.id.shimmer_slide));
                    ((SlideToUnlock) installAppView.getCallToActionView()).setTextString(nativeAppInstallAd.getCallToAction());
                }
            }catch (Exception e){
            }

            // In install layouts icon_top is a MediaView. It is registered before it is resized
            // against the screen width, the same way the ImageView covers are resized.
            MediaView mediaView = (MediaView) installAppView.findViewById(R.id.icon_top);
            installAppView.setMediaView(mediaView);
            DensityUtils.resizeImageView(mediaView,installAppView, DensityUtils.getScreenWidth(SpaceApplication.getContext()));

            // A missing icon drawable hides the icon view, but it is still registered as the icon
            // view after the layout-16 step.
            ImageView iconView = (ImageView) installAppView.findViewById(R.id.icon_head);
            if (nativeAppInstallAd.getIconDrawable() != null) {
                iconView.setImageDrawable(nativeAppInstallAd.getIconDrawable());
            } else {
                iconView.setVisibility(View.GONE);
            }
            // The cover drawable only matters on layout 16, where it is mirrored into icon_top_bg.
            // A failure there is ignored and leaves the rest of the card intact.
            try{
                if (nativeAppInstallAd.getCoverDrawable() != null) {
                    if(16 == position){
                        ImageView iamgeViewTop = (ImageView) installAppView.findViewById(R.id.icon_top_bg);
                        iamgeViewTop.setImageDrawable(nativeAppInstallAd.getCoverDrawable());
                    }
                }
            }catch (Exception e) {
            }
            installAppView.setIconView(iconView);

            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "populateAppInstallAdView---admob小圖的url地址----nativeAppInstallAd.getIconUrl()=" + nativeAppInstallAd.getIconUrl());
            }
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "populateAppInstallAdView---admob大圖的url地址----nativeAppInstallAd.getBigImageUrl()=" + nativeAppInstallAd.getImageUrl());
            }
        }


    }

    /**
     * set ad content for facebook ad
     *
     * @param context      Context
     * @param facebookView facebook ad view
     * @param nativeAd     ad
     */
    private void setFacebookAdView(Context context, View facebookView, CleanerNativeAd nativeAd, AdKey adKey, int position) {
        if (facebookView != null) {
            ImageView logo = (ImageView) facebookView.findViewById(R.id.icon_head);

            TextView titleView = (TextView) facebookView.findViewById(R.id.title);
            // For Facebook layouts icon_top is the Facebook SDK's MediaView. It gets its content
            // from setNativeAd below rather than from a drawable, and unlike the other covers it
            // is not resized here.
            com.facebook.ads.MediaView coverImage = (com.facebook.ads.MediaView) facebookView.findViewById(R.id.icon_top);
            Button actionView = (Button) facebookView.findViewById(R.id.action_btn);
            // The text goes onto action_btn before the try, so it stays even if the shimmer or
            // slide setup fails.
            actionView.setText(nativeAd.getCallToAction());
            try{
                if (position == 6 && BaseUtils.getLayoutOffset(SpaceApplication.getContext()) > 0) {
                    View iconHead = facebookView.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconHead.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F), 0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F));
                    iconHead.setLayoutParams(layoutParams);
                }
                ShimmerButton shimmerButton = (ShimmerButton) facebookView.findViewById(R.id.action_btn);
                shimmerButton.setRepeatCount(1);
                shimmerButton.setAutoStart(true);
                // Here the animation-5 swap only changes visibility and the slide text. Which
                // children take clicks is decided by the registration further down, or by
                // createAdView.
                if (AdKey.getAdCardAnimation(adKey) == 5 && position == 6) {
                    facebookView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                    facebookView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                    facebookView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                    ((SlideToUnlock) facebookView.findViewById(R.id.shimmer_slide)).setTextString(nativeAd.getCallToAction());
                }
            }catch (Exception e){
            }

            TextView descripView = (TextView) facebookView.findViewById(R.id.descrip);

            titleView.setText(nativeAd.getTitle());
            descripView.setText(nativeAd.getDescription());

            // The Facebook SDK's static downloadAndDisplayImage fetches and shows the icon. With
            // no icon image, the logo is hidden and nothing is requested.
            if (nativeAd.getIconImage() != null) {
                com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getIconImage(), logo);
            } else {
                logo.setVisibility(View.GONE);
            }
            // This switch is separate from the ad-click flag checked below. When Facebook clicks
            // are not allowed, only the cover MediaView is disabled; the other children are left
            // as they are.
            if (!AdConfigManager.getInstance().isFacebookClickable()) {
                coverImage.setEnabled(false);
            }
            // getAdObject must be a com.facebook.ads.NativeAd for the cover, the layout-16
            // background and the restricted registration to happen. For any other object those
            // steps are skipped, and only the text, the icon and the ad-choices view are filled.
            Object obj = nativeAd.getAdObject();
            if (obj instanceof com.facebook.ads.NativeAd) {

                coverImage.setNativeAd((com.facebook.ads.NativeAd) obj);
                try{
                    if (nativeAd.getCoverImage() != null) {
                        if(16 == position){
                            ImageView iamgeViewTop = (ImageView) facebookView.findViewById(R.id.icon_top_bg);
                            com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getCoverImage(), iamgeViewTop);
                        }
                    }
                }catch (Exception e) {
                }

                // With the ad-click flag off, the Facebook ad drops any earlier binding and
                // re-registers the whole card as container, with only the five listed children
                // clickable; createAdView then skips hawkAd for this case. With the flag on, this
                // block is skipped and createAdView registers the whole card on hawkAd instead.
                if (!AdConfigManager.getInstance().isFacebookAdClickEnabled()) {
                    ((com.facebook.ads.NativeAd) obj).unregisterView();
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(descripView);
                    clickableViews.add(logo);
                    clickableViews.add(coverImage);
                    clickableViews.add(actionView);
                    ((com.facebook.ads.NativeAd) obj).registerViewForInteraction(facebookView, clickableViews);
                }
            }
            // The view returned by nativeAd.createAdView is appended as a child of this container.
            // A layout without a LinearLayout at this id throws here, outside any try.
            LinearLayout adChoiceLayout = (LinearLayout) facebookView.findViewById(R.id.ad_choices_container);
            adChoiceLayout.addView(nativeAd.createAdView(context));
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setFacebookAdView---facebook小圖的url地址----nativeAd.getIconUrl()=" + nativeAd.getIconUrl());
            }
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setFacebookAdView---facebook大圖的url地址----nativeAd.getBigImageUrl()=" + nativeAd.getImageUrl());
            }
        }
    }


    /**
     * set百度广告
     *
     * @param context      Context
     * @param baiduAdView baidu ad view
     * @param nativeAd     ad
     */
    private void setBaiduAdView(Context context, View baiduAdView, CleanerNativeAd nativeAd, AdKey adKey, int position) {
        if (baiduAdView != null) {
            ImageView logo = (ImageView) baiduAdView.findViewById(R.id.icon_head);

            TextView titleView = (TextView) baiduAdView.findViewById(R.id.title);
            ImageView coverImage = (ImageView) baiduAdView.findViewById(R.id.icon_top);
            Button actionView = (Button) baiduAdView.findViewById(R.id.action_btn);
            actionView.setText(nativeAd.getCallToAction());
            try{
                if (position == 6 && BaseUtils.getLayoutOffset(SpaceApplication.getContext()) > 0) {
                    View iconHead = baiduAdView.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconHead.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F), 0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F));
                    iconHead.setLayoutParams(layoutParams);
                }
                ShimmerButton shimmerButton = (ShimmerButton) baiduAdView.findViewById(R.id.action_btn);
                shimmerButton.setRepeatCount(1);
                shimmerButton.setAutoStart(true);
                if (AdKey.getAdCardAnimation(adKey) == 5 && position == 6) {
                    baiduAdView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                    baiduAdView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                    baiduAdView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                    ((SlideToUnlock) baiduAdView.findViewById(R.id.shimmer_slide)).setTextString(nativeAd.getCallToAction());
                }
            }catch (Exception e){
            }

            TextView descripView = (TextView) baiduAdView.findViewById(R.id.descrip);
            titleView.setText(nativeAd.getTitle());
            descripView.setText(nativeAd.getDescription());

            // The icon is loaded from its URL through the app's ImageLoader with no display
            // options. TextUtils.isEmpty treats null and "" alike, so either one hides the logo
            // instead.
            String iconImageUrl = nativeAd.getIconUrl();
            if ( !TextUtils.isEmpty(iconImageUrl)) {
                ImageLoader.getInstance().displayImage(logo, iconImageUrl, null);
            } else {
                logo.setVisibility(View.GONE);
            }
            // The cover is resized before its image request starts; the DATA_RUVK path does the
            // same step after starting its loads.
            DensityUtils.resizeImageView(coverImage, baiduAdView, DensityUtils.getScreenWidth(SpaceApplication.getContext()));

            String bigImageUrl =nativeAd.getImageUrl();
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setBaiduAdView---baidu大圖的url地址---bigImageUrl-=" + bigImageUrl);
            }
            if (!TextUtils.isEmpty(bigImageUrl)) {
                // Cover requests ask for RGB_565, which uses 2 bytes per pixel instead of 4 for
                // ARGB_8888. A 1080×600 cover then takes about 1.3 MB rather than 2.6 MB. The same
                // placeholder is shown while loading and on failure.
                DisplayOptions options = new DisplayOptions();
                options.bitmapConfig = Bitmap.Config.RGB_565;
                options.loadingResId = R.drawable.result_home_ad_default_image;
                options.failResId = R.drawable.result_home_ad_default_image;
                ImageLoader.getInstance().displayImage(coverImage, bigImageUrl, options);
                // Layout 16 reuses the same options object for the background request. Its own try
                // keeps a missing icon_top_bg from affecting the cover.
                if(16 == position){
                    try{
                        ImageView iamgeViewTop = (ImageView) baiduAdView.findViewById(R.id.icon_top_bg);
                        ImageLoader.getInstance().displayImage(iamgeViewTop,bigImageUrl,options);
                    }catch (Exception e) {
                    }
                }

            } else {
                // With no URL, the placeholder is set directly and no request is made.
                coverImage.setImageResource(R.drawable.result_home_ad_default_image);
            }

            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setBaiduAdView---baidu小圖的url地址----nativeAd.getIconUrl()=" + nativeAd.getIconUrl());
            }
        }
    }

    /**
     * set俄版VK广告
     *
     * @param context      Context
     * @param ruVkAdView 俄版VK广告 view
     * @param nativeAd     ad
     */
    private void setRuVkAdView(Context context, View ruVkAdView, CleanerNativeAd nativeAd, AdKey adKey, int position) {
        if (ruVkAdView != null) {
            ImageView logo = (ImageView) ruVkAdView.findViewById(R.id.icon_head);

            TextView titleView = (TextView) ruVkAdView.findViewById(R.id.title);
            ImageView coverImage = (ImageView) ruVkAdView.findViewById(R.id.icon_top);
            Button actionView = (Button) ruVkAdView.findViewById(R.id.action_btn);
            actionView.setText(nativeAd.getCallToAction());
            try{
                if (position == 6 && BaseUtils.getLayoutOffset(SpaceApplication.getContext()) > 0) {
                    View iconHead = ruVkAdView.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconHead.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F), 0, DensityUtils.dp2px(SpaceApplication.getContext(), 10.0F));
                    iconHead.setLayoutParams(layoutParams);
                }
                ShimmerButton shimmerButton = (ShimmerButton) ruVkAdView.findViewById(R.id.action_btn);
                shimmerButton.setRepeatCount(1);
                shimmerButton.setAutoStart(true);
                if (AdKey.getAdCardAnimation(adKey) == 5 && position == 6) {
                    ruVkAdView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                    ruVkAdView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                    ruVkAdView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                    ((SlideToUnlock) ruVkAdView.findViewById(R.id.shimmer_slide)).setTextString(nativeAd.getCallToAction());
                }
            }catch (Exception e){
            }

            TextView descripView = (TextView) ruVkAdView.findViewById(R.id.descrip);
            titleView.setText(nativeAd.getTitle());
            descripView.setText(nativeAd.getDescription());

            // The com.my.target SDK's static loadImageToView loads the icon and the cover from the
            // ad's image data objects, not from URLs. A null icon object hides the logo.
            if (nativeAd.getIconData() != null) {
                com.my.target.nativeads.NativeAd.loadImageToView(nativeAd.getIconData(), logo);
            } else {
                logo.setVisibility(View.GONE);
            }


            // When image data exists, layout 16 also gets it in icon_top_bg; otherwise the cover
            // shows the bundled placeholder.
            if (nativeAd.getImageData() != null) {
                com.my.target.nativeads.NativeAd.loadImageToView(nativeAd.getImageData(), coverImage);
                if(16 == position){
                    try{
                        ImageView iamgeViewTop = (ImageView) ruVkAdView.findViewById(R.id.icon_top_bg);
                        com.my.target.nativeads.NativeAd.loadImageToView(nativeAd.getImageData(), iamgeViewTop);
                    }catch (Exception e) {
                    }
                }

            } else {
                coverImage.setImageResource(R.drawable.result_home_ad_default_image);
            }
            // Runs after the image loads were started, the reverse of the order in the DATA_BAIDU
            // path.
            DensityUtils.resizeImageView(coverImage, ruVkAdView, DensityUtils.getScreenWidth(SpaceApplication.getContext()));

            // The logged URLs come from getImageUrl and getIconUrl and are only logged, never used
            // for loading on this path.
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setRuVkAdView---ruvk大圖的url地址---bigImageUrl-=" + nativeAd.getImageUrl());
            }
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setRuVkAdView---ruvk小圖的url地址---iconImageUrl-=" + nativeAd.getIconUrl());
            }
        }
    }


    /**
     * Fills a card without any network image. The title, description and call-to-action come from
     * the ad, while the cover and logo always get bundled drawables. No position-specific tweaks
     * run on this path.
     */
    private void setDefaultAdView(View nativeAdView, CleanerNativeAd nativeAd, AdKey adKey, int position) {
        if (nativeAdView != null) {
            ImageView logo = (ImageView) nativeAdView.findViewById(R.id.icon_head);

            TextView titleView = (TextView) nativeAdView.findViewById(R.id.title);
            ImageView coverImage = (ImageView) nativeAdView.findViewById(R.id.icon_top);

            TextView descripView = (TextView) nativeAdView.findViewById(R.id.descrip);
            Button actionView = (Button) nativeAdView.findViewById(R.id.action_btn);

            titleView.setText(nativeAd.getTitle());
            descripView.setText(nativeAd.getDescription());
            actionView.setText(nativeAd.getCallToAction());
            coverImage.setImageResource(R.drawable.result_ad_default);
            logo.setImageResource(R.drawable.result_ad_icon_bg);
        }
    }

    /**
     * Fills a DATA_HAWK card from URLs through ImageLoader, with no layout-6 or animation
     * handling. Unlike the DATA_BAIDU path, an empty icon URL leaves the logo as the layout
     * defines it instead of hiding it, and an empty cover URL sets no placeholder in code.
     */
    private void setHawkAdView(View hawkView, CleanerNativeAd nativeAd, AdKey adKey, int position) {
        if (hawkView != null) {
            ImageView logo = (ImageView) hawkView.findViewById(R.id.icon_head);

            TextView titleView = (TextView) hawkView.findViewById(R.id.title);
            ImageView coverImage = (ImageView) hawkView.findViewById(R.id.icon_top);

            TextView descripView = (TextView) hawkView.findViewById(R.id.descrip);
            Button actionView = (Button) hawkView.findViewById(R.id.action_btn);

            titleView.setText(nativeAd.getTitle());
            descripView.setText(nativeAd.getDescription());
            actionView.setText(nativeAd.getCallToAction());

            String iconImageUrl = nativeAd.getIconUrl();
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setHawkAdView---Hawk小圖的url地址---imageUrl-=" + iconImageUrl);
            }
            if ( !TextUtils.isEmpty(iconImageUrl)) {
                ImageLoader.getInstance().displayImage(logo, iconImageUrl, null);
            }

            String bigImageUrl =nativeAd.getImageUrl();
            if(DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "setHawkAdView---Hawk大圖的url地址---bigImageUrl-=" + bigImageUrl);
            }
            // With a cover URL, the request uses RGB_565 and the bundled default image for loading
            // and failure, and layout 16 mirrors it into icon_top_bg under its own try.
            if (!TextUtils.isEmpty(bigImageUrl)) {
                DisplayOptions options = new DisplayOptions();
                options.bitmapConfig = Bitmap.Config.RGB_565;
                options.loadingResId = R.drawable.result_home_ad_default_image;
                options.failResId = R.drawable.result_home_ad_default_image;
                ImageLoader.getInstance().displayImage(coverImage, bigImageUrl, options);
                if(16 == position){
                    try{
                        ImageView iamgeViewTop = (ImageView) hawkView.findViewById(R.id.icon_top_bg);
                        ImageLoader.getInstance().displayImage(iamgeViewTop,bigImageUrl,options);
                    }catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Collects the arguments for one card; every field starts null except position. Fields are
     * never reset, so build can be called repeatedly, and each call inflates a new view from the
     * current values.
     */
    public static class Builder {

        private CleanerNativeAd ad;
        /**
         * Defaults to 1, which selects the layout-1 variant of every family; values without their
         * own layout fall back to layout 6.
         */
        private int position = 1;
        private AdKey key;

        private HKNativeAd hawkAd;

        public Builder withAd(CleanerNativeAd ad) {
            this.ad = ad;
            return this;
        }

        public Builder withPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder withKey(AdKey key) {
            this.key = key;
            return this;
        }
        public Builder withHawkAd(HKNativeAd hawkAd){
            this.hawkAd = hawkAd;
            return this;
        }
        /**
         * Always inflates with the application context from SpaceApplication rather than an
         * Activity context. Returns null when withAd or withHawkAd was never called with a
         * non-null value.
         */
        public View build() {
            return new AdViewInflater().createAdView(SpaceApplication.getContext(), ad, hawkAd, position, key);
        }

    }

}
