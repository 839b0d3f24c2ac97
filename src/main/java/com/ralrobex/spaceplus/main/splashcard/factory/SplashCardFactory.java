/*
 * Unwraps a SplashCardAction into its card model and hands it to the subclass's
 * createCard(BaseCardModel), passing null when the action or its model is missing so that the
 * subclass chooses the default card.
 */
package com.ralrobex.spaceplus.main.splashcard.factory;

import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.view.BaseCardView;

public abstract class SplashCardFactory {

    public BaseCardView createCard(SplashCardAction action) {
        BaseCardView cardView;
        if (action == null) {
            //let defaultCard show
            cardView = createCard((BaseCardModel) null);
        } else {
            BaseCardModel model = action.getModel();
            if (model == null) {
                //let defaultCard show
                cardView = createCard((BaseCardModel) null);
            } else {
                cardView = createCard(model);
            }
        }
        return cardView;
    }

    /**
     * Package-private hook; the method above passes null here whenever no model is available.
     */
    abstract BaseCardView createCard(BaseCardModel model);

}
