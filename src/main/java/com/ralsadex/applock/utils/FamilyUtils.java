/*
 * Decides on the stored family bean alone; the context argument is not read.
 */
package com.ralsadex.applock.utils;

import android.content.Context;

import com.ralrobex.spaceplus.base.store.HawkFamilyStore;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;

/**
 * The family apps' entry.
 */
public class FamilyUtils {

    /** On when the server has sent family apps. */
    public static boolean isFamilyEnabled(Context context) {
        HawkFamilyBean bean = HawkFamilyStore.getInstance().get();
        // Enabled only when the stored bean exists and its data is non-null and non-empty.
        return bean != null && bean.getData() != null && !bean.getData().isEmpty();
    }
}
