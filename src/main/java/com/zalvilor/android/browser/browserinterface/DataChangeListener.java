/*
 * Callback fired when a CommonEntity subtype is inserted, deleted or updated in the database.
 */
package com.zalvilor.android.browser.browserinterface;

import com.zalvilor.android.browser.bean.CommonEntity;

public interface DataChangeListener<T extends CommonEntity> {

    void onInsertToDB(T t);

    void onDeleteToDB(T t);

    void onUpdateToDB(T t);

}
