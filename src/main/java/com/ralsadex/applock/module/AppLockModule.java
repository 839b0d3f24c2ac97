package com.ralsadex.applock.module;

import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralsadex.applock.AppLockConstants;

/**
 * The AppLock module as other parts reach it through DelegateProvider.
 */
public class AppLockModule extends ModuleDelegate {

    /** Code 1: whether the app lock is set up, "result" = "1" or "0". */
    @Override
    public Bundle getData(int code, Bundle args, Context context) throws DelegateException {
        if (code != 1) {
            return super.getData(code, args, context);
        }
        Bundle result = new Bundle();
        result.putString("result", AppLockConstants.isLockConfigured(context) ? "1" : "0");
        return result;
    }
}
