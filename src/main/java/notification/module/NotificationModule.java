package notification.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Notification module as other parts reach it through DelegateProvider.
 */
public class NotificationModule extends ModuleDelegate {
}
