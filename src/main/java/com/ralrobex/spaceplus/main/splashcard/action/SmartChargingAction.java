/*
 * Supplies the smart-charging splash card, built like the saving-charge card but with extra gates.
 * checkCondition answers true, meaning do not show, when the lock-screen switch state is 1, when
 * the lockscreen feature is off, or when the show count has reached its limit. The model carries
 * card number s004. BaseCardView.finish and NewFeatureCardView.bindData test for that number to
 * show the underlined skip text and to send the use button through the ad view provider before
 * navigating. Instances come only from create, whose anonymous subclass counts each show.
 */
package com.ralrobex.spaceplus.main.splashcard.action;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.splashcard.SplashCardCounter;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.data.SplashCardModel;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

public class SmartChargingAction extends SplashCardAction {
    
    @Override
    public BaseCardModel getCardModel() {
        return createModel();
    }
    
    public static SmartChargingAction create(SplashCardAction parent) {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "SmartChargingAction parent is :" + parent);
        }
        return new SmartChargingAction(parent) {
            
            @Override
            public BaseCardModel getCardModel() {
                return super.createModel();
            }
            
            // Raises the smart-charging count and the total shown count shared with the other
            // cards, so 4 becomes 5.
            @Override
            public void onShown(BaseCardModel model) {
                super.onShown(model);
                //智能充电卡片使用次数
                int count = SplashCardCounter.getInstance().getSmartChargingCount();
                SplashCardCounter.getInstance().setSmartChargingCount(++count);
                //卡片使用总数
                int totalCount = SplashCardCounter.getInstance().getTotalShownCount();
                SplashCardCounter.getInstance().setTotalShownCount(++totalCount);
            }
        };
    }
    
    private SmartChargingAction(SplashCardAction parent) {
        super(parent);
    }
    
    /**
     * Returns true when smart charging is already on, the lockscreen module is off,
     * or the card has reached its maximum show count.
     */
    @Override
    public boolean checkCondition() {
        // The gates run in order and the first match returns true. Switch state 1 is checked
        // before the counters, so it hides the card however few times the card has been shown.
        boolean ret =  false;
        //smartcharging if it is open,never to show this card
        if(ScreenLockManager.getInstance().getSwitchState() == 1)
        {
            if (DebugUtils.isDebug())
            {
                NLog.e("SplashCardFeature", "SmartCharging is open");
            }
            return true;
        }
        //锁屏模块是否开启
        if(!FeatureSwitch.isEnabled(SpaceApplication.getContext() , "lockscreen"))
        {
            if (DebugUtils.isDebug())
            {
                NLog.e("SplashCardFeature", "SmartCharging is open");
            }
            return true;
        }
        
        // Reached only when the switch state is not 1 and the lockscreen feature is enabled.
        int shownCount = SplashCardCounter.getInstance().getSmartChargingCount();
        int maxCount = SplashCardCounter.getInstance().getSmartChargingMaxCount();
        // Same limit rule as the saving card: a count of 1 with a limit of 1 gives true.
        if(shownCount >= maxCount)
        {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", "SmartChargingAction count is used finish count:"+shownCount+"   maxtime:"+maxCount);
            }
            ret = true;
        }else
        {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", "SmartChargingAction is good");
            }
            ret = false;
        }
        return ret;
    }
    
    /**
     * Builds a new model on every call; NewFeatureCardView.bindData copies these fields into its
     * views.
     */
    public SplashCardModel createModel() {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "SmartChargingAction get mode");
        }
        SplashCardModel model = new SplashCardModel();
        model.mTitle = ResUtils.getString(R.string.main_splash_newfeature_smartcharging_title);
        model.mButtonText = ResUtils.getString(R.string.main_splash_newfeature_notifyclean_use);
        model.mFeatureIntroduceFirst = ResUtils.getString(R.string.main_splash_newfeature_smartcharging_introduce_first);
        model.mFeatureIntroduceSecond = ResUtils.getString(R.string.main_splash_newfeature_smartcharging_introduce_second);
        model.mFeatureIntroduceThird = ResUtils.getString(R.string.main_splash_newfeature_smartcharging_introduce_third);
        // Unlike the saving card, partner text is filled in here, so NewFeatureCardView's
        // description line shows it.
        model.mPartnerContent = ResUtils.getString(R.string.main_splash_newfeature_smartcharging_descript);
        model.mCardType = "new_feature";
        model.mImage = R.drawable.splash_newfeature_card_smart_charge;
        // The number s004 turns on the underlined skip text. It also sends the use button through
        // the provider-driven, 2000 ms delayed finish path.
        model.mCardNumber = "s004";
        model.mReportContent = "2";
        model.mReportAction = "1";
        model.mReportContent1 = "2";
        model.mReportPage = "1004";
        return model;
    }
}
