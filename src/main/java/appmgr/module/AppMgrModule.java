package appmgr.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The AppMgr module as other parts reach it through DelegateProvider.
 */
public class AppMgrModule extends ModuleDelegate {
}
