package junk.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Junk module as other parts reach it through DelegateProvider.
 */
public class JunkModule extends ModuleDelegate {
}
