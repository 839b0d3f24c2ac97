/*
 * Base of a parent-linked chain: subclasses say whether they are skipped and what model they show,
 * and the base walks the chain.
 */
package com.ralrobex.spaceplus.main.splashcard.action;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralsadex.framework.log.NLog;

/**
 * One card in a chain of cards: when its own card is not to be shown (checkCondition() is true),
 * the card of its parent is offered instead, and so on up the chain.
 */
public abstract class SplashCardAction {

    private final SplashCardAction parent;

    protected SplashCardAction(SplashCardAction parent) {
        this.parent = parent;
    }

    /** True when this card is not to be shown (used up or switched off). */
    public abstract boolean checkCondition();

    /** This card's model. */
    public abstract BaseCardModel getCardModel();

    /** The first action along the chain, this one or a parent, whose card is to be shown. */
    public SplashCardAction getActiveAction() {
        if (!checkCondition()) {
            return this;
        }
        // Recurses toward the root; e.g. for A, parent B, parent C with A and B skipped, C is
        // returned, and with all three skipped, null.
        return parent != null ? parent.getActiveAction() : null;
    }

    /** The model of the first card along the chain that is to be shown; null when none is. */
    public BaseCardModel getModel() {
        SplashCardAction active = getActiveAction();
        // Calls getActiveAction again, so conditions are read again; if state changed since an
        // earlier call, a different card can result.
        return active != null ? active.getCardModel() : null;
    }

    /** The card of this action has been shown. */
    public void onShown(BaseCardModel model) {
        // The base only logs, and only in debug builds; subclasses may override it to count shows.
        if (DebugUtils.isDebug()) {
            NLog.d("SplashCardFeature", "shown: %s", model == null ? null : model.mCardNumber);
        }
    }
}
