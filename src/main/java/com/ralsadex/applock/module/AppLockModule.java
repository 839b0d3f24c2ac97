package com.ralsadex.applock.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The AppLock module as other parts reach it through DelegateProvider.
 */
public class AppLockModule extends ModuleDelegate {
}
