package cleaner.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Cleaner module as other parts reach it through DelegateProvider.
 */
public class CleanerModule extends ModuleDelegate {
}
