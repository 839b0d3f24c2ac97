/*
 * Stores an Entrys as JSON in the private data_report_store preferences under the given key. apply
 * writes asynchronously, and a later save with the same key overwrites the earlier one.
 */
package com.ralrobex.spaceplus.base.utils.DataReport;

import android.content.Context;

import com.google.gson.Gson;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Keeps the entry of a page as it was when the page was left, under the page's name.
 */
public class DataReportStore {

    public static void save(String key, Entrys entry) {
        BaseApplication.getAppContext().getSharedPreferences("data_report_store", Context.MODE_PRIVATE)
                .edit().putString(key, new Gson().toJson(entry)).apply();
    }
}
