/*
 * Shows the game-boost meter ball, a numeric ticker and a state line, and acts as the BoostView
 * for a BoostController created in onViewCreated. The ball's boost listener starts the presenter's
 * boost and reports analytics. Progress and results set the ball's grade to 100 minus the percent
 * and the ticker to the percent. Shortly after the view is created, the fragment either opens the
 * introduction for a result or starts the ball; onActivityResult starts the ball once the
 * introduction no longer needs showing.
 */
package com.ralrobex.spaceplus.gamebox.boost;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.BaseGameFragment;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.GameBoostIntroductionActivity;
import com.ralrobex.spaceplus.gamebox.event.GameBoxEvent;
import com.ralrobex.spaceplus.gamebox.mygame.MyGameFragment;
import com.ralrobex.spaceplus.gamebox.ui.view.MemoryMeterBall;
import com.ralrobex.spaceplus.widget.ticker.TickerCharacters;
import com.ralrobex.spaceplus.widget.ticker.TickerView;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class BoostFragment extends BaseGameFragment implements BoostContract.BoostView {
    /**
     * Used only as the log tag in debug builds.
     */
    private final String tag = "BoostFragment";
    private BoostContract.BoostPresenter presenter;
    private MemoryMeterBall meterBall;
    private TextView stateText;
    private TextView memorySizeText;

    private TickerView ticker;

    public static BoostFragment newInstance(String entry) {
        BoostFragment boostFragment = new BoostFragment();
        Bundle args = new Bundle();
        args.putString("entry", entry);
        boostFragment.setArguments(args);
        return boostFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.gameboost_fragment_boost;
    }

    /**
     * Every request code and result is handled the same way. The introduction marks itself
     * seen, so the meter starts on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!BoostStateChecker.getInstance(BaseApplication.getAppContext()).shouldShowIntroduction()) {
            GameBoxEvent.report(getEntry(), "1", null, "0", "0");
            meterBall.start();
        }
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new BoostController(this);
        // setPresenter stores the same controller again and logs it in debug builds.
        setPresenter(presenter);
        meterBall = (MemoryMeterBall) findView(R.id.memory_ball);
        stateText = (TextView) findView(R.id.state);
        memorySizeText = (TextView) findView(R.id.memory_size);
        ticker = (TickerView) findView(R.id.ticker);
        ticker.setCharacterList(TickerCharacters.getNumberList());
        // Initial ticker text, which the refresh below replaces when the fragment is added.
        ticker.setText("50");
        meterBall.setBoostListener(new MemoryMeterBall.BoostListener() {
            @Override
            public void onBoost(int target) {
                if (presenter != null) {
                    presenter.startBoost(target);
                }
                // Both analytics reports fire on every boost, even when no presenter is set.
                GameBoxEvent.report(getEntry(), "2", null, "0", "0");
                FBPageEvent.simpleReport(getEntry(),getPageName(),"1");
            }
        });

        if (DebugUtils.isDebug()) {
            Log.e(tag, "onViewCreated: " + presenter);
        }
        if (presenter != null) {
            // Shows the current memory percent and freed size before any boost has run.
            presenter.refresh();
        }
        // Runs 50 ms later. The getActivity check skips the work if the fragment has been detached
        // by then.
        meterBall.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (BoostStateChecker.getInstance(BaseApplication.getAppContext()).shouldShowIntroduction()) {
                        // Puts the state line in its boosting text while the introduction is open.
                        showBoosting();
                        try {
                            Intent intent = new Intent(getActivity(), GameBoostIntroductionActivity.class);
                            intent.putExtra("entry", "d001");
                            // Request code 0 is not checked by onActivityResult.
                            BoostFragment.this.startActivityForResult(intent, 0);
                        } catch (Throwable t) {

                        }
                    } else {
                        GameBoxEvent.report(getEntry(), "1", null, "0", "0");
                        meterBall.start();
                    }
                }
            }
        }, 50);
    }

    @Override
    public void setPresenter(BoostContract.BoostPresenter boostPresenter) {
        if (DebugUtils.isDebug()) {
            Log.e(tag, "setPresenter: " + boostPresenter);
        }
        presenter = boostPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setProgress(int progress) {
        // For example, progress 70 gives grade 30, and the ticker shows "70".
        meterBall.setGrade(100 - progress);
        ticker.setText(String.valueOf(progress));
    }

    @Override
    public void showBoosting() {
        stateText.setText(R.string.gameboost_boosting);
        memorySizeText.setVisibility(View.GONE);
    }

    @Override
    public void showBoosted(int progress, String memory) {
        stateText.setText(R.string.gameboost_boosted);
        memorySizeText.setVisibility(View.VISIBLE);
        // The freed size is placed into the string resource, and Html.fromHtml renders any markup
        // in that resource's text.
        memorySizeText.setText(Html.fromHtml(getString(R.string.gameboost_accelerated_memory, memory)));
        meterBall.setGrade(100 - progress);
        ticker.setText(String.valueOf(progress));
    }

    @Override
    public boolean isAttached() {
        // isAdded turns false once the fragment is removed, so the controller drops any callbacks
        // that arrive late.
        return isAdded();
    }

    @Override
    public void postToUi(Runnable runnable) {
        // The controller's onFinish uses this to run its result update through this fragment's
        // handler.
        getHandler().post(runnable);
    }

    @Override
    public String getPageName() {
        // With no games the page id is "d004". With games it is "d005" when shown as a dialog,
        // otherwise "d003".
        return MyGameFragment.games.size() == 0 ? "d004" : (isDialog() ? "d005" : "d003");
    }

}
