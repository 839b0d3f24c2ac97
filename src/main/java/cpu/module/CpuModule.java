package cpu.module;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Cpu module as other parts reach it through DelegateProvider.
 */
public class CpuModule extends ModuleDelegate {
}
