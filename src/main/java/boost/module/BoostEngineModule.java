package boost.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The BoostEngine module as other parts reach it through DelegateProvider.
 */
public class BoostEngineModule extends ModuleDelegate {
}
