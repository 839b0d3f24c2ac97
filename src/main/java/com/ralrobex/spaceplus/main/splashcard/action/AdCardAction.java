/*
 * When built with a null parent, as SplashCardManager does, this is the last fallback of the
 * splash chain, so with no ad available the chain yields null. Its model carries fixed report
 * values and no card number.
 */
package com.ralrobex.spaceplus.main.splashcard.action;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;

/**
 * The splash ad card: offered while the splash ad slot, or the public slot it borrows from, holds a
 * loaded ad. AdCardView counts its shows when the ad is bound.
 */
public class AdCardAction extends SplashCardAction {

    public static AdCardAction create(SplashCardAction parent) {
        return new AdCardAction(parent);
    }

    private AdCardAction(SplashCardAction parent) {
        super(parent);
    }

    @Override
    public boolean checkCondition() {
        // Inverted because checkCondition is true when the card must be skipped.
        return !AdDisplayChecker.isAdAvailable(AdKey.SPLASH_RESULT_AD_KEY_POSITION1);
    }

    @Override
    public BaseCardModel getCardModel() {
        BaseCardModel model = new BaseCardModel();
        model.mCardType = "advertisement";
        model.mReportPage = "1004";
        model.mReportContent = "2";
        return model;
    }
}
