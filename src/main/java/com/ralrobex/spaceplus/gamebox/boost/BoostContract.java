/*
 * Declares the boost screen's presenter, which starts a boost toward a target or refreshes the
 * result, and the view that shows boosting, progress and the boosted result.
 */
package com.ralrobex.spaceplus.gamebox.boost;

import com.ralrobex.spaceplus.gamebox.BaseView;

public interface BoostContract {
    interface BoostPresenter {
        void startBoost(int target);

        void refresh();
    }

    interface BoostView extends BaseView<BoostPresenter> {
        void showBoosting();

        void showBoosted(int percent, String usedMemory);

        void setProgress(int percent);
    }

}
