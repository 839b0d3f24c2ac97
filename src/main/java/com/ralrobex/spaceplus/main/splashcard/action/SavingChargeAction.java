/*
 * Supplies the saving-charge splash card. createModel fills a SplashCardModel from string and
 * drawable resources, and checkCondition compares a stored show count with its limit, both read
 * from SplashCardCounter. Outside code gets instances only through create, whose anonymous
 * subclass adds the onShown bookkeeping. Each shown card therefore raises the saving-charge count
 * that checkCondition reads, and the total count shared with the other cards.
 */
package com.ralrobex.spaceplus.main.splashcard.action;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.main.splashcard.SplashCardCounter;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.data.SplashCardModel;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

public class SavingChargeAction extends SplashCardAction {
    
    @Override
    public BaseCardModel getCardModel() {
        return createModel();
    }
    
    /**
     * Returns an anonymous subclass wrapping the parent action; because the constructor is
     * private, this factory is the only way to build one from outside the class.
     */
    public static SavingChargeAction create(SplashCardAction parent) {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "SavdChargingAction parent is :" + parent);
        }
        return new SavingChargeAction(parent) {
            
            @Override
            public BaseCardModel getCardModel() {
                return super.createModel();
            }
            
            // Each count is read and then written back one higher, so a stored count of 2 becomes
            // 3. The total shown count is shared with the smart-charging and ad cards, so it grows
            // with all of them.
            @Override
            public void onShown(BaseCardModel model) {
             super.onShown(model);
             //省点电卡片使用次数
             int count = SplashCardCounter.getInstance().getSavingChargeCount();
             SplashCardCounter.getInstance().setSavingChargeCount(++count);
             //卡片使用总数
             int totalCount = SplashCardCounter.getInstance().getTotalShownCount();
             SplashCardCounter.getInstance().setTotalShownCount(++totalCount);
            }
        };
    }
    
    private SavingChargeAction(SplashCardAction parent) {
        super(parent);
    }
    
    /** Returns true once the card has reached its maximum show count. */
    @Override
    public boolean checkCondition() {
        boolean ret =  false;
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "savdcharging is checkCondition");
        }
        // True here means the card should not be shown again.
        int shownCount = SplashCardCounter.getInstance().getSavingChargeCount();
        int maxCount = SplashCardCounter.getInstance().getSavingChargeMaxCount();
        // With a limit of 3, counts 0 to 2 give false and 3 or more give true. A limit of 0
        // therefore gives true from the start.
        if(shownCount >= maxCount)
        {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", "SavdCharging count is used finish count:"+shownCount+"   maxtime:"+maxCount);
            }
            ret = true;
        }else
        {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", "SavdCharging is good");
            }
            ret = false;
        }
        return ret;
    }
    
    /**
     * Builds a new model on every call. When the use button is tapped, BaseCardView.finish puts
     * mReportPage, mReportContent and mReportContent1 into its PageEvent.
     */
    public SplashCardModel createModel() {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "SavdChargingAction get mode");
        }
        SplashCardModel model = new SplashCardModel();
        model.mTitle = ResUtils.getString(R.string.main_splash_newfeature_savdcharging_title);
        model.mButtonText = ResUtils.getString(R.string.main_splash_newfeature_savdcharging_use);
        model.mFeatureIntroduceFirst = ResUtils.getString(R.string.main_splash_newfeature_savdcharging_introduce_first);
        model.mFeatureIntroduceSecond = ResUtils.getString(R.string.main_splash_newfeature_savdcharging_introduce_second);
        model.mFeatureIntroduceThird = ResUtils.getString(R.string.main_splash_newfeature_notifyclean_introduce_third);
        // Empty partner text leaves the description line in NewFeatureCardView blank.
        model.mPartnerContent = "";
        model.mCardType = "new_feature";
        model.mImage = R.drawable.splash_newfeature_card_saving_prower;
        // Because s001 is not s004, finish navigates at once instead of waiting on the ad view
        // provider.
        model.mCardNumber = "s001";
        model.mReportContent = "2";
        model.mReportAction = "1";
        model.mReportContent1 = "4";
        model.mReportPage = "1004";
        return model;
    }
    
  
}
