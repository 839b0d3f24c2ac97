/*
 * Lays out a result page header (freed value, unit and info line) above a container for a
 * CompleteFragment. Set the cards and typeFrom before showFragment, which copies them into the
 * fragment once; later changes don't reach a fragment already shown. refresh lets that fragment
 * reload its cards for its own type.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;

import java.util.List;

/**
 * A result page: a header with what was freed (or that nothing needed it) over a CompleteFragment
 * with the recommendation cards.
 */
public class CompleteViewNew extends LinearLayout {

    private final View valueRow;
    private final TextView valueText;
    private final TextView unitText;
    private final TextView infoText;
    private List<RecommendDisplayBean> recommends;
    private int typeFrom;
    /**
     * Kept only so refresh can reach the fragment shown last.
     */
    private CompleteFragment fragment;

    public CompleteViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.result_complete_view_new, this);
        valueRow = findViewById(R.id.result_value_row);
        valueText = (TextView) findViewById(R.id.result_cleaned_value);
        unitText = (TextView) findViewById(R.id.result_cleaned_unit);
        infoText = (TextView) findViewById(R.id.result_boost_info);
    }

    /** The cards the fragment shows; null for none. */
    public void setRecommends(List<RecommendDisplayBean> recommends) {
        this.recommends = recommends;
    }

    /** The page the cards are shown on, reported with their clicks. */
    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    /**
     * waiting: nothing to show yet; optimized: nothing needed cleaning, so the header says so
     * instead of showing a freed size.
     */
    public void setResultMode(boolean waiting, boolean optimized) {
        // Waiting hides both rows. Optimized hides the value row and shows the info line with the
        // optimized message. Otherwise both rows show; for example, waiting=false and
        // optimized=true shows only the info text.
        valueRow.setVisibility(waiting || optimized ? GONE : VISIBLE);
        infoText.setVisibility(waiting ? GONE : VISIBLE);
        if (optimized) {
            infoText.setText(R.string.result_boost_optimized);
        }
    }

    public void setCleanedValue(String value) {
        valueText.setText(value);
    }

    public void setCleanedUnit(String unit) {
        unitText.setText(unit);
    }

    public void setBoostInfo(String info) {
        infoText.setText(info);
    }

    /** Puts the fragment, with this view's cards, under the header. */
    public void showFragment(FragmentManager manager, CompleteFragment fragment) {
        this.fragment = fragment;
        fragment.setRecommends(recommends, typeFrom);
        // commitAllowingStateLoss lets this run after the activity's state was saved, at the cost
        // of losing the change if that state is restored.
        manager.beginTransaction().replace(R.id.result_fragment_container, fragment).commitAllowingStateLoss();
    }

    /** Brings the cards up to date with the app's state. */
    public void refresh() {
        // Before showFragment there is no fragment, and refresh does nothing.
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
