package quicknotifybar.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The QuickNotifyBar module as other parts reach it through DelegateProvider.
 */
public class QuickNotifyBarModule extends ModuleDelegate {
}
