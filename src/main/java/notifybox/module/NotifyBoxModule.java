package notifybox.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The NotifyBox module as other parts reach it through DelegateProvider.
 */
public class NotifyBoxModule extends ModuleDelegate {
}
