/*
 * Builds the recommendation cards for a result page, either on demand or ahead of time. preload
 * stores one list per page number. getRecommends takes that list out and removes it, so a preload
 * serves a single call and later calls build fresh. Both methods are synchronized on the
 * singleton, so a preload and a take cannot interleave.
 */
package com.ralrobex.spaceplus.setting.recommend;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.SparseArray;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.utils.BoostConfig;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;

/**
 * The feature cards a result page recommends, by page (1 = CPU cooler, 3 = memory boost): the
 * features the user did not just use, and super acceleration while it is off.
 */
public class RecommendManager {

    /**
     * Codes carried in each card's type field. toString prints the code before the title.
     */
    public static final String TYPE_BOOST = "10001";
    public static final String TYPE_CPU = "10002";
    public static final String TYPE_SUPER_BOOST = "10008";

    private static final RecommendManager instance = new RecommendManager();
    /**
     * Maps page number to the cards built by preload. An entry lives until getRecommends takes it,
     * and a second preload for the same page replaces it.
     */
    private final SparseArray<ArrayList<RecommendDisplayBean>> preloaded = new SparseArray<>();

    public static RecommendManager getInstance() {
        return instance;
    }

    /** Builds the page's cards ahead, as the state is now. */
    public synchronized void preload(int page) {
        preloaded.put(page, build(page));
    }

    /** The preloaded cards of the page once, else the cards as the state is now. */
    public synchronized ArrayList<RecommendDisplayBean> getRecommends(int page) {
        ArrayList<RecommendDisplayBean> list = preloaded.get(page);
        preloaded.remove(page);
        // A preloaded list reflects the state at preload time. If super acceleration was turned on
        // since then, its card still shows.
        return list != null ? list : build(page);
    }

    private ArrayList<RecommendDisplayBean> build(int page) {
        Context context = BaseApplication.getAppContext();
        ArrayList<RecommendDisplayBean> list = new ArrayList<>();
        // Page 3 gets the super acceleration card first, when BoostConfig is enabled and the
        // feature is off, then the CPU card. Page 1 gets only the boost card. Any other page
        // number gets an empty list, never null.
        if (page == 3) {
            if (BoostConfig.isEnabled() && !BoostActivity.isSuperAccelerateEnabled()) {
                list.add(new RecommendDisplayBean(TYPE_SUPER_BOOST, context.getString(R.string.result_recommend_super_title),
                        context.getString(R.string.result_recommend_super_desc), new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
            }
            // The CPU screen is named by a class-name string, so renaming that class breaks this
            // card only when it is tapped.
            list.add(new RecommendDisplayBean(TYPE_CPU, context.getString(R.string.result_recommend_cpu_title),
                    context.getString(R.string.result_recommend_cpu_desc),
                    new Intent().setClassName(context, "com.ralrobex.spaceplus.cpu.CPUCheckActivity")));
        } else if (page == 1) {
            list.add(new RecommendDisplayBean(TYPE_BOOST, context.getString(R.string.result_recommend_boost_title),
                    context.getString(R.string.result_recommend_boost_desc), new Intent(context, BoostActivity.class)));
        }
        return list;
    }
}
