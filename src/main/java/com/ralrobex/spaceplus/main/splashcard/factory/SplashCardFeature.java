/*
 * Turns a splash card action into an optional extra View: a placeholder tagged "ad" for ad cards,
 * a RecommendCardView for "homepage_card" models, or otherwise null. The most recent model is kept
 * in a static field shared by all instances and read back through getLastModel. The static
 * SplashCardSwitch.enabled flag decides whether that model is refreshed and reused. getInstance
 * lazily creates one shared instance.
 */
package com.ralrobex.spaceplus.main.splashcard.factory;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;
import com.ralrobex.spaceplus.main.splashcard.action.SplashCardSwitch;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.data.HomepageCardData;
import com.ralrobex.spaceplus.main.splashcard.view.RecommendCardView;
import com.ralsadex.framework.log.NLog;

public class SplashCardFeature extends SplashCardViewFactory {

    private static SplashCardFeature instance;

    public static SplashCardFeature getInstance() {
        if (instance == null) {
            instance = new SplashCardFeature();
        }

        return instance;
    }

    private static BaseCardModel lastModel;

    /**
     * Only "homepage_card" models produce a view, and such a model must be a HomepageCardData or
     * the cast throws ClassCastException; a null model, an empty type or any other type returns
     * null, with a log line in debug builds.
     */
    @Override
    public View createView(Activity context, BaseCardModel model) {
        if (model != null && !TextUtils.isEmpty(model.mCardType)) {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", "factory Mode is:" + model.mCardType);
            }
            switch (model.mCardType) {
                case "homepage_card":
                    return new RecommendCardView(context, ((HomepageCardData) model)).getView();
                default:
                    break;
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCardFeature", "model.sCardType is empty");
            }
        }
        return null;
    }

    @Override
    public View createView(Activity context, SplashCardAction action) {
        View cardView;
        if (action == null) {
            //let defaultCard show
            cardView = createView(context, (BaseCardModel) null);
        } else {
            BaseCardModel model = action.getModel();
            // With the switch off, the current model, even a null one, replaces lastModel, so the
            // branch below builds from this same model.
            if (!SplashCardSwitch.enabled) {
                lastModel = model;
            }
            if (model != null && "h005".equals(model.mCardNumber)) {//广告卡片
                // Only a placeholder: an empty View on the application context, marked by its tag;
                // the model is remembered whatever the switch state.
                cardView = new View(SpaceApplication.getContext());
                cardView.setTag("ad");
                lastModel = model;
            } else {
                // Example: with the switch off, a "homepage_card" model with any other card number
                // gives a RecommendCardView; with the switch on, any non-ad card yields null.
                if (SplashCardSwitch.enabled == false && lastModel != null) {
                    cardView = createView(context, lastModel);
                } else {
                    cardView = null;
                }
            }
        }
        return cardView;
    }

    /**
     * Returns the model last recorded by createView(Activity, SplashCardAction), or null if none
     * has been recorded yet.
     */
    public BaseCardModel getLastModel() {
        return lastModel;
    }

}
