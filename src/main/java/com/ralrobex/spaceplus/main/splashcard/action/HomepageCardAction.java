/*
 * One action per home-page card number, chained by the caller. checkCondition decides by number
 * whether the card is skipped, reading live system and app state each time, and getCardModel fills
 * a HomepageCardData with that number's icon and texts. Any number other than h001 and h007 is
 * never skipped and gets the memory-boost content, which makes it a fallback that always yields a
 * card.
 */
package com.ralrobex.spaceplus.main.splashcard.action;

import android.os.Build;

import cleaner.extrasupport.ExtraSupportHelper2;

import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.permission.NotifyAccessChecker;
import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.data.HomepageCardData;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.util.ScreenLockUtils;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The home page's recommend cards: the notification blocker (h001) until it is on, smart charging
 * (h007) until it is on, and the memory boost (h002) always.
 */
public class HomepageCardAction extends SplashCardAction {

    private final String cardNumber;

    public static HomepageCardAction create(SplashCardAction parent, String cardNumber) {
        return new HomepageCardAction(parent, cardNumber);
    }

    private HomepageCardAction(SplashCardAction parent, String cardNumber) {
        super(parent);
        this.cardNumber = cardNumber;
    }

    @Override
    public boolean checkCondition() {
        switch (cardNumber) {
            case "h001":
                // && binds tighter than ||: the card is skipped below KitKat, and otherwise only
                // when notification access is granted and interception is on.
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                        || NotifyAccessChecker.hasAccess(BaseApplication.getAppContext())
                        && NotifyDataManager.getInstance().isInterceptEnabled(BaseApplication.getAppContext());
            case "h007":
                // Skipped when the lock-screen switch state is 1, when lock screen is not
                // supported, or when its feature switch is off; any one of these suffices.
                return ScreenLockManager.getInstance().getSwitchState() == 1 || !ScreenLockUtils.isSupported()
                        || !FeatureSwitch.isEnabled(BaseApplication.getAppContext(), "lockscreen");
            default:
                // Unknown numbers land here too, so they are always shown.
                return false;
        }
    }

    @Override
    public BaseCardModel getCardModel() {
        HomepageCardData data = new HomepageCardData();
        data.mCardType = "homepage_card";
        data.mCardNumber = cardNumber;
        // Every card shares the button background; only the icon and texts vary by number.
        data.buttonBackground = R.drawable.main_recommend_card_button_bg;
        switch (cardNumber) {
            case "h001":
                data.iconRes = R.drawable.main_quiet_notify;
                data.text = ResUtils.getString(R.string.main_recommend_notify_text);
                data.buttonText = ResUtils.getString(R.string.main_recommend_notify_button);
                break;
            case "h007":
                data.iconRes = R.drawable.main_smart_charge;
                data.text = ResUtils.getString(R.string.main_recommend_smartcharging_text);
                data.buttonText = ResUtils.getString(R.string.main_recommend_smartcharging_button);
                break;
            default:
                data.iconRes = R.drawable.main_recommend_boost;
                // The text is formatted with the current memory usage, read when the model is
                // built.
                data.text = ResUtils.getString(R.string.main_recommend_boost_text, ExtraSupportHelper2.getMemoryUsage());
                data.buttonText = ResUtils.getString(R.string.main_recommend_boost_button);
                break;
        }
        return data;
    }
}
