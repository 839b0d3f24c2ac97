/*
 * Keeps no listener. setListener calls onAutoWindow once, synchronously, so the other three
 * callbacks are never reached through it. A null listener throws.
 */
package space.core.device.state;

/**
 * Tells the screen lock which window type its overlay takes. The device decides it, so the
 * listener hears onAutoWindow as soon as it is set.
 */
public class DisplayStateMonitor {

    public interface DisplayStateListener {
        void onPhoneWindow();

        void onToastWindow();

        void onAutoWindow();

        void onDefaultWindow();
    }

    public static void setListener(DisplayStateListener l) {
        l.onAutoWindow();
    }
}
