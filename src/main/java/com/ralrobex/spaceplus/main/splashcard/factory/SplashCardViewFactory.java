/*
 * Unwraps a SplashCardAction into its card model and asks the subclass's createView(Activity,
 * BaseCardModel) for the matching View, passing a null model when the action or its model is
 * absent so the subclass decides what, if anything, to show.
 */
package com.ralrobex.spaceplus.main.splashcard.factory;

import android.app.Activity;
import android.view.View;

import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;

public abstract class SplashCardViewFactory {

    public View createView(Activity context, SplashCardAction action) {

        View cardView;
        if (action == null) {
            //let defaultCard show
            cardView = createView(context, (BaseCardModel) null);
        } else {
            BaseCardModel model = action.getModel();
            if (model == null) {
                //let defaultCard show
                cardView = createView(context, (BaseCardModel) null);
            } else {
                cardView = createView(context, model);
            }
        }
        return cardView;
    }

    /**
     * Package-private hook; it receives null whenever no model is available.
     */
    abstract View createView(Activity context, BaseCardModel model);

}
