package com.ralrobex.spaceplus.antivirus.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Antivirus module as other parts reach it through DelegateProvider.
 */
public class AntivirusModule extends ModuleDelegate {
}
