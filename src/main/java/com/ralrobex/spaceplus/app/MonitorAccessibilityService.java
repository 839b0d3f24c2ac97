/*
 * The service keeps a static reference to itself while connected so app code can push events to
 * it, and those events are posted to the main thread, where accessibility events also arrive. All
 * state is therefore touched from one thread. Force stopping is a small state machine: stopNext
 * opens the next package's details page, and each accessibility event either presses the Force
 * stop button or, once that is done, the dialog's OK, then moves on. While no package is being
 * stopped, events go to the uninstall path instead. That path rebuilds its to-do list whenever the
 * session start time changes and confirms at most one app per event.
 */
package com.ralrobex.spaceplus.app;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ralrobex.spaceplus.appmgr.AppListManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppEventBean;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallSession;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.RocketFloatManager;
import com.ralrobex.spaceplus.boost.utils.AccessibilityUtils;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's accessibility service (super acceleration and fast uninstall). Once the user turns it
 * on it tells the app with the broadcast "intent_open_access_success". For super acceleration it
 * takes a list of packages ("force_stop"), opens each one's system page, presses "Force stop" and
 * confirms, then brings BoostActivity back with category "finish" and the packages it stopped.
 * For fast uninstall, while the app manager's batch (UninstallSession) is recent and fast uninstall
 * is on, it presses OK in the package installer's confirmation of each app the user picked, and
 * tells "event_appmgr": type 3 after each app, 2 when the batch has ended, and 0 then 2 when fast
 * uninstall (or the service) is switched off meanwhile.
 */
public class MonitorAccessibilityService extends AccessibilityService {

    /**
     * Sent only to this app's own package, once per connection.
     */
    public static final String ACTION_OPEN_ACCESS_SUCCESS = "intent_open_access_success";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * Uninstall confirmations are pressed only within 60 seconds of the batch start.
     */
    private static final long UNINSTALL_WINDOW = 60 * 1000;

    /**
     * Set on connect and cleared on destroy only if it still points to this instance, so an older
     * instance's teardown never unsets a newer one.
     */
    private static MonitorAccessibilityService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Packages still to force stop, in the order they were given.
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * Packages counted as stopped, handed to BoostActivity at the end. It includes packages whose
     * button was already disabled.
     */
    private final ArrayList<String> stopped = new ArrayList<>();
    /**
     * Package whose details page is open. Null means no force stop run is in progress, which sends
     * events to the uninstall path.
     */
    private String current;
    /**
     * False while waiting for the Force stop button, true while waiting for the confirmation
     * dialog's OK.
     */
    private boolean confirming;
    /**
     * Session start time that toUninstall was built for. A different start time makes
     * uninstallPending rebuild the list.
     */
    private long uninstallBatch;
    private final List<InstalledPackageInfo> toUninstall = new ArrayList<>();

    /** An event from the app (AccessibilityUtils.sendEvent); dropped when the service is not running. */
    public static void onAppEvent(final String event, final ArrayList<String> data) {
        // running is read once, so the null check and the post use the same instance.
        final MonitorAccessibilityService service = running;
        if (service != null) {
            // Moves handling onto the main thread, the same thread that runs onAccessibilityEvent.
            service.handler.post(new Runnable() {
                @Override
                public void run() {
                    service.handleAppEvent(event, data);
                }
            });
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        running = this;
        Intent intent = new Intent(ACTION_OPEN_ACCESS_SUCCESS);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // If the service is switched off mid-batch, the batch is reported as ended so the app
        // manager is not left waiting.
        if (uninstallPending()) {
            endUninstall();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    private void handleAppEvent(String event, ArrayList<String> data) {
        // A new list replaces any run in progress. A null list ends at once and opens
        // BoostActivity with an empty stopped list.
        if ("force_stop".equals(event)) {
            pending.clear();
            stopped.clear();
            if (data != null) {
                pending.addAll(data);
            }
            stopNext();
        } else if ("close_force_stop_app".equals(event)) {
            // Clearing current sends later events to the uninstall path, so no further force stop
            // button is pressed and BoostActivity is not opened.
            abort();
            // Leaves the settings page that was opened for the package.
            performGlobalAction(GLOBAL_ACTION_BACK);
        } else if ("hide_force_stop_view".equals(event)) {
            abort();
            RocketFloatManager.getInstance(this).setFloatState(0);
        }
    }

    private void abort() {
        pending.clear();
        current = null;
    }

    private void stopNext() {
        // An empty queue ends the run and brings BoostActivity to the front with the packages that
        // were stopped.
        if (pending.isEmpty()) {
            current = null;
            Intent intent = new Intent(this, BoostActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("category", "finish");
            // A copy is passed, since the next run clears stopped.
            intent.putStringArrayListExtra("stoped_pkgname_list", new ArrayList<>(stopped));
            startActivity(intent);
            return;
        }
        current = pending.remove(0);
        // Each package starts at the Force stop button stage.
        confirming = false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + current));
        // NO_HISTORY keeps the details pages from piling up in the back stack as each package
        // opens one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // With no force stop in progress, every event is offered to the uninstall confirmation
        // instead.
        if (current == null) {
            confirmUninstall();
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        // root can be null while the window is changing. The next event tries again.
        if (root == null) {
            return;
        }
        if (!confirming) {
            // The label is read from the settings app so it matches in the device's language, with
            // English text as the fallback.
            AccessibilityNodeInfo button = findByText(root, settingsLabel("force_stop", "Force stop"));
            // The page is not drawn yet, so this waits for a later event.
            if (button == null) {
                return;
            }
            // An enabled button is pressed and the dialog is then awaited. A disabled one needs no
            // dialog, so the run goes straight to the next package.
            if (button.isEnabled()) {
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                confirming = true;
            } else {
                // Already stopped.
                stopped.add(current);
                stopNext();
            }
        } else {
            // android:id/button1 is the positive button of the platform AlertDialog.
            AccessibilityNodeInfo ok = findById(root, "android:id/button1");
            // Until the dialog appears nothing happens. If it never appears, the run stays on this
            // package.
            if (ok != null) {
                ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                stopped.add(current);
                stopNext();
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    /** Whether apps of a recent batch that started with fast uninstall on are still to confirm. */
    private boolean uninstallPending() {
        // Comparing against the cached batch start means the selection is read once per batch, not
        // on every event.
        long start = UninstallSession.getStartTime();
        if (start != uninstallBatch) {
            uninstallBatch = start;
            toUninstall.clear();
            // If fast uninstall is off when the batch starts, the list stays empty and nothing in
            // that batch is confirmed.
            if (!AccessibilityUtils.isFastUninstallOff()) {
                toUninstall.addAll(AppListManager.getInstance().getSelectedApps());
            }
        }
        // For example, a batch that started 70 s ago gives false even with apps left, because the
        // window is 60 s.
        return !toUninstall.isEmpty() && System.currentTimeMillis() - start < UNINSTALL_WINDOW;
    }

    private void confirmUninstall() {
        // uninstallPending runs first so the list is refreshed. Only package installer windows go
        // any further.
        AccessibilityNodeInfo root = uninstallPending() ? getRootInActiveWindow() : null;
        // String.valueOf turns a null package name into "null" instead of throwing.
        if (root == null || !String.valueOf(root.getPackageName()).contains("packageinstaller")) {
            return;
        }
        // Fast uninstall was switched off mid-batch, so the remaining apps are left to the user
        // and the batch is reported as ended.
        if (AccessibilityUtils.isFastUninstallOff()) {
            endUninstall();
            return;
        }
        AccessibilityNodeInfo ok = findById(root, "android:id/button1");
        // One app is confirmed per event: the first remaining app whose label appears on screen.
        for (InstalledPackageInfo info : toUninstall) {
            if (ok != null && findByText(root, info.label) != null) {
                ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                // The loop returns right after this removal, so the iterator is never advanced
                // over the changed list.
                toUninstall.remove(info);
                AppEventBean done = new AppEventBean(3);
                done.success = true;
                // Position in the app manager's list, or -1 if the app is no longer listed.
                done.position = AppListManager.getInstance().getAppList().indexOf(info);
                NotificationCenter.defaultCenter().post("event_appmgr", done);
                // The last confirmed app also sends type 2 to mark the batch as done.
                if (toUninstall.isEmpty()) {
                    NotificationCenter.defaultCenter().post("event_appmgr", new AppEventBean(2));
                }
                return;
            }
        }
    }

    /** Fast uninstall was switched off meanwhile: the user confirms the rest, then the tip may show. */
    private void endUninstall() {
        // The emptied list makes uninstallPending return false for the rest of this batch, so
        // these two events are posted only once.
        toUninstall.clear();
        AppEventBean off = new AppEventBean(0);
        off.showTips = true;
        NotificationCenter.defaultCenter().post("event_appmgr", off);
        NotificationCenter.defaultCenter().post("event_appmgr", new AppEventBean(2));
    }

    /** A string of the system settings app, in the device's language. */
    private String settingsLabel(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            // getIdentifier returns 0 for a missing name, which falls through to the fallback.
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no settings app to read from
        }
        return fallback;
    }

    private static AccessibilityNodeInfo findByText(AccessibilityNodeInfo node, String text) {
        if (node == null) {
            return null;
        }
        CharSequence nodeText = node.getText();
        // The whole text must match, ignoring case and surrounding spaces.
        if (nodeText != null && text.equalsIgnoreCase(nodeText.toString().trim())) {
            // The text often sits on a non-clickable label inside the button, so the nearest
            // clickable ancestor is returned instead.
            return node.isClickable() ? node : clickableParent(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            // The search is depth-first, and the first match in child order wins.
            AccessibilityNodeInfo found = findByText(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AccessibilityNodeInfo clickableParent(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo parent = node.getParent();
        while (parent != null && !parent.isClickable()) {
            parent = parent.getParent();
        }
        // With no clickable ancestor, the matching node itself is returned.
        return parent != null ? parent : node;
    }

    private static AccessibilityNodeInfo findById(AccessibilityNodeInfo node, String viewId) {
        if (node == null) {
            return null;
        }
        // TextUtils.equals tolerates null, so nodes without an id never match.
        if (TextUtils.equals(viewId, node.getViewIdResourceName())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findById(node.getChild(i), viewId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
