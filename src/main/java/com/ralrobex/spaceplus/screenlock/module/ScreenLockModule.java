package com.ralrobex.spaceplus.screenlock.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The ScreenLock module as other parts reach it through DelegateProvider.
 */
public class ScreenLockModule extends ModuleDelegate {
}
