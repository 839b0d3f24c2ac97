package boost.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Boost module as other parts reach it through DelegateProvider.
 */
public class BoostModule extends ModuleDelegate {
}
