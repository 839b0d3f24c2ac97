/*
 * Picks the splash card view for a card model by its type string, and falls back to a
 * UsualSplashCard when the type is unknown or empty, or when the action or model is missing. The
 * "advertisement" path first logs an ad request. It then asks AdManager for a native ad and
 * inflates it into an AdCardView. If either the ad or its inflated view is missing, the ad card is
 * destroyed, a failure event is reported, and a usual card is returned instead. getInstance hands
 * out a single shared factory.
 */
package com.ralrobex.spaceplus.main.splashcard.factory;

import android.text.TextUtils;
import android.view.View;

import com.ralrobex.spaceplus.ad.adver.AdverEvent;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.adver.AdViewInflater;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.view.AdCardView;
import com.ralrobex.spaceplus.main.splashcard.view.BaseCardView;
import com.ralrobex.spaceplus.main.splashcard.view.NewFeatureCardView;
import com.ralrobex.spaceplus.main.splashcard.view.UsualSplashCard;
import com.ralrobex.spaceplus.main.splashcard.data.SplashCardModel;

public class DefaultSplashCardFactory extends SplashCardFactory {

    /**
     * Shared instance, created lazily by getInstance on its first call; the private constructor
     * leaves getInstance as the only way to obtain one.
     */
    public static DefaultSplashCardFactory instance;

    private DefaultSplashCardFactory() {

    }

    public static DefaultSplashCardFactory getInstance() {
        if (instance == null) {
            instance = new DefaultSplashCardFactory();
        }

        return instance;
    }

    @Override
    public BaseCardView createCard(BaseCardModel model) {
        // Switching on a String throws NullPointerException when mCardType is null, which is why
        // the action overload below rejects empty types before calling this.
        switch (model.mCardType) {
            case "usual": {// 常规欢迎页卡片
                return new UsualSplashCard();
            }
            case "new_feature": {// 新特性欢迎页卡片
                NewFeatureCardView card = new NewFeatureCardView((SplashCardModel) model);
                // Building this card marks the main guide as done as a side effect of creation.
                MainGuideState.getInstance().setGuideDone(true);
                return card;
            }
            case "advertisement": {//广告卡片

                AdverEvent adverEvent = new AdverEvent("",
                        "1004",
                        "0008",
                        "0",
                        AdverEvent.getAdIdByKey(AdKey.SPLASH_RESULT_AD_KEY_POSITION1));
                DataReportManager.getInstance().report(adverEvent);
                // Returns null when no native ad is available for this key; that case goes to the
                // outer else branch.
                AdInfo ad = AdManager.getInstance().getNativeAd(AdKey.SPLASH_RESULT_AD_KEY_POSITION1, "1004");
                // The ad card is built before the ad is known to be usable, so each fallback
                // branch below must destroy it.
                AdCardView view = new AdCardView();
                if (ad != null) {
                    View adView = new AdViewInflater.Builder().withAd(ad.nativeAd).withPosition(10).withKey(AdKey.SPLASH_RESULT_AD_KEY_POSITION1).withHawkAd(ad.hawkNativeAd).build();
                    if (adView != null) {
                        view.bindAd(ad, adView);
                        // Success is reported with the model's own report page and report content.
                        PageEvent event = new PageEvent("1", model.mReportPage, model.mReportContent, "1", "3");
                        DataReportManager.getInstance().report(event);
                        return view;
                    } else {
                        // The unused ad card stops its countdown.
                        view.onDestroy();
                        UsualSplashCard usualSplashCard = new UsualSplashCard();
                        // The reported code depends on the ad type: type 0 reports "0003", any
                        // other type reports "00031".
                        AdverEvent event = new AdverEvent("",
                                "1004",
                                ad.type == 0 ? "0003" : "00031",
                                "1",
                                AdverEvent.getAdIdByKey(AdKey.SPLASH_RESULT_AD_KEY_POSITION1));
                        DataReportManager.getInstance().report(event);
                        return usualSplashCard;
                    }
                } else {
                    // With no ad at all this takes the same fallback as a failed inflation, but
                    // always reports "00031".
                    view.onDestroy();
                    UsualSplashCard usualSplashCard = new UsualSplashCard();
                    AdverEvent event = new AdverEvent("",
                            "1004",
                            "00031",
                            "1",
                            AdverEvent.getAdIdByKey(AdKey.SPLASH_RESULT_AD_KEY_POSITION1));
                    DataReportManager.getInstance().report(event);
                    return usualSplashCard;
                }
            }
            default:
                break;
        }

        // Reached for any type other than the three handled above.
        return new UsualSplashCard();
    }

    @Override
    public BaseCardView createCard(SplashCardAction action) {
        if (action != null) {
            BaseCardModel model = action.getModel();
            if (model != null) {
                if (TextUtils.isEmpty(model.mCardType)) {
                    return new UsualSplashCard();
                } else {
                    return createCard(model);
                }
            } else {
                return new UsualSplashCard();
            }
        } else {
            return new UsualSplashCard();
        }
    }

}
