/*
 * Public fields only: strings are null and mImage is 0 until set. mReportAction and
 * mReportContent1 sit beside the report fields inherited from BaseCardModel.
 */
package com.ralrobex.spaceplus.main.splashcard.data;

/**
 * A new-feature splash card: the feature's title, image, three lines of introduction, a partner
 * line and the button text.
 */
public class SplashCardModel extends BaseCardModel {

    public String mTitle;

    public String mButtonText;

    public String mFeatureIntroduceFirst;

    public String mFeatureIntroduceSecond;

    public String mFeatureIntroduceThird;

    public String mPartnerContent;

    public String mReportAction;

    public String mReportContent1;

    /** Drawable resource of the card's image. */
    public int mImage;
}
