/*
 * onResult returns at once and touches no state, so calling it has no effect.
 */
package ext.hook.result;

/**
 * Extension point called when a result page is about to show; nothing is attached to it in this
 * build.
 */
public class ResultHook {

    public static void onResult() {
    }
}
