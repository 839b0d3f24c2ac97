/*
 * onCooled returns at once and touches no state, so calling it has no effect.
 */
package ext.hook.cooled;

/**
 * Extension point called when a CPU cooling has finished; nothing is attached to it in this build.
 */
public class CooledHook {

    public static void onCooled() {
    }
}
