/*
 * Finds the current home-screen app and checks whether it already holds a shortcut to this app.
 * getLauncherPackage resolves the default HOME activity. If that fails, it falls back to the
 * running home process with the lowest importance value, and it caches the result for a day unless
 * refresh is asked. hasShortcut picks a content-provider authority for that launcher, or a stock
 * authority chosen by SDK level, then scans the provider's favorites for an intent containing both
 * this app's package and the shortcut name. ShortcutIntentFactory builds the shortcut's launch
 * intent. lastUpdate and launcherPackage are instance state shared by every caller of the
 * singleton.
 */
package com.ralrobex.spaceplus.cpu.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.system.SystemPackageHelper;
import com.ralrobex.spaceplus.boost.util.ProcessUtils;
import com.ralrobex.spaceplus.util.SimpleHashSet;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;
import java.util.Set;

public class LauncherUtils {

    private static LauncherUtils instance = null;
    private static String TAG = LauncherUtils.class.getSimpleName();

    /**
     * The application context, captured when the singleton is built. Every provider query and
     * package lookup here uses it.
     */
    private Context context = BaseApplication.getInstance();
    /**
     * Epoch milliseconds of the last resolve. The starting 0 makes the first
     * getLauncherPackage(false) resolve, because the elapsed time then exceeds a day.
     */
    private long lastUpdate = 0;
    /**
     * Null until the first resolve, then the resolved package, or "" when none was found.
     */
    private String launcherPackage = null;

    public static LauncherUtils getInstance(){
        if(instance==null){
            synchronized (LauncherUtils.class){
                if(instance==null){
                    instance = new LauncherUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A provider whose readPermission is exactly one of these is taken as the launcher's settings
     * provider by findLauncherProvider.
     */
    static final String[] LAUNCHER_PERMISSIONS={
        "com.android.launcher.permission.READ_SETTINGS",
        "com.android.launcher2.permission.READ_SETTINGS",
        "com.android.launcher3.permission.READ_SETTINGS",
    };

    /**
     * An empty name gives false, and an empty launcher argument is replaced by one resolved fresh.
     * Packages accepted by isLauncherPackage use their first declared provider. All others use the
     * provider guarded by a known read permission.
     */
    public boolean hasShortcut(String lanucher, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(lanucher)) {
            lanucher = getLauncherPackage(true);
        }
        if (LauncherUtils.isLauncherPackage(lanucher)) {
            return checkKnownLauncherProvider(lanucher, name);
        }
        return checkLauncherProvider(lanucher, name);
    }

    /**
     * With no permission-matched provider, the authority falls back by SDK level: below FROYO the
     * launcher authority, below KITKAT launcher2, otherwise launcher3. For example, SDK 19
     * (KITKAT) gives com.android.launcher3.settings.
     */
    private boolean checkLauncherProvider(String lanucher, String name) {
        int ver = Build.VERSION.SDK_INT;
        String authority = getLauncherAuthority(context, lanucher);
        if (DebugUtils.isDebug()) {
            NLog.v(TAG, "checkReadPermissionLauncher=" + lanucher);
            NLog.v(TAG, "isReadPermissionLauncher=" + authority);
        }
        if (TextUtils.isEmpty(authority)) {
            if (ver < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else if (ver < Build.VERSION_CODES.KITKAT) {
                authority = "com.android.launcher2.settings";
            } else {
                authority = "com.android.launcher3.settings";
            }
        }
        Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
        return queryShortcutInstalled(uri, name);
    }

    /**
     * Takes the first provider the package declares, whatever its permission, then uses the same
     * SDK-based fallback as checkLauncherProvider.
     */
    private boolean checkKnownLauncherProvider(String lanucher, String name) {
        int ver = Build.VERSION.SDK_INT;
        String authority = null;
        if (isLauncherPackage(lanucher)) {
            authority = getProviderAuthority(context, lanucher);
        }
        if (TextUtils.isEmpty(authority)) {
            if (ver < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else if (ver < Build.VERSION_CODES.KITKAT) {
                authority = "com.android.launcher2.settings";
            } else {
                authority = "com.android.launcher3.settings";
            }
        }
        Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
        return queryShortcutInstalled(uri, name);
    }

    /**
     * The selection keeps rows whose intent column contains this app's package name. The method
     * returns true at the first row whose intent also contains name. A null or empty cursor, or
     * any exception from the query, such as a SecurityException from a protected provider, reads
     * as false.
     */
    private boolean queryShortcutInstalled(Uri uri, String name) {
        boolean ret = false;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String packageName = context.getPackageName();
        try {
            cursor = resolver.query(uri, null, "intent like ? ",
                new String[]{"%" + packageName + "%"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String intent = cursor.getString(cursor.getColumnIndex("intent"));
                    if (!TextUtils.isEmpty(intent) && DebugUtils.isDebug()) {
                        NLog.v(TAG,"intent=" + intent);
                    }
                    if (!TextUtils.isEmpty(intent) && intent.contains(name)) {
                        ret = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.v(TAG,"Exception=" + e.getMessage());
            }
        } finally {
            // Closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (DebugUtils.isDebug()) {
            NLog.v(TAG,"uri=" + uri.toString());
            NLog.v(TAG,"isInstallShortcut=" + String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Only the first entry of the array is used. A null or empty array gives a null authority.
     */
    private String getProviderAuthority(Context context, String packageName) {
        String authority = null;
        ProviderInfo[] providers = SystemPackageHelper.getInstance().getProviders(context, packageName);
        if (providers != null && providers.length > 0) {
            authority = providers[0].authority;
        }
        return authority;
    }

    private static boolean isReadPermission(String permission) {
        boolean ret = false;
        if (DebugUtils.isDebug()) {
            NLog.v(TAG,"isRightPermission=" + permission);
        }
        for (String launcherPermission : LAUNCHER_PERMISSIONS) {
            if (launcherPermission.equals(permission)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the first provider whose readPermission equals one of LAUNCHER_PERMISSIONS, skipping
     * providers with no read permission. A null or empty array, or no match, gives null.
     */
    public static ProviderInfo findLauncherProvider(ProviderInfo[] providers) {
        ProviderInfo ret = null;
        if (providers != null && providers.length > 0) {
            for (int i = 0; i < providers.length; i++) {
                if (!TextUtils.isEmpty(providers[i].readPermission)) {
                    if (isReadPermission(providers[i].readPermission)) {
                        ret = providers[i];
                        break;
                    }
                }
            }
        }
        return ret;
    }

    private static String getLauncherAuthority(Context context, String packageName) {
        String authority = null;
        ProviderInfo providerInfo = findLauncherProvider(SystemPackageHelper.getInstance().getProviders(context, packageName));
        if (providerInfo != null) {
            authority = providerInfo.authority;
        }
        return authority;
    }

    /**
     * Passing true always resolves again. Passing false reuses the cached value until a day has
     * passed since lastUpdate.
     */
    public String getLauncherPackage(boolean refresh) {
        refreshLauncherPackage(refresh);
        return launcherPackage;
    }

    private void refreshLauncherPackage(boolean refresh) {
        // 24*60*60*1000 is 86,400,000 ms, which still fits in an int. For example, a lastUpdate
        // one hour ago with refresh false keeps the cache.
        if (refresh || 24 * 60 * 60 * 1000 < ((System.currentTimeMillis()) - lastUpdate)) {
            updateLauncherPackage();
        }
    }
    /**
     * Resolves the default activity for MAIN plus HOME. Returns null for a null context or
     * PackageManager, when nothing resolves, or when the resolved activity belongs to the
     * "android" package.
     */
    public String resolveLauncherPackage(Context context) {
        String packageName = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null) {
                        if (!resolveInfo.activityInfo.packageName.equals("android")) {
                            if (DebugUtils.isDebug()) {
                                NLog.v(TAG,"getCurrentLockedLauncherPkg=" + resolveInfo.activityInfo.packageName);
                            }
                            packageName = resolveInfo.activityInfo.packageName;
                        }
                    }
                }
            }
        }
        return packageName;
    }

    private void updateLauncherPackage() {
        // The timestamp is set first, so even a resolve that finds nothing is cached for a day
        // unless refresh is asked.
        lastUpdate = System.currentTimeMillis();
        String currentLauncher = resolveLauncherPackage(context);
        if (!TextUtils.isEmpty(currentLauncher)) {
            launcherPackage = currentLauncher;
        } else {
            launcherPackage = "";
            // 无默认桌面时，从正在运行的桌面进程中挑选
            Set<String> launchers = getHomeLaunchers(context);
            ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> ps = null;
            try {
                ps = am.getRunningAppProcesses();
            } catch (Exception e) {
            }

            // A null or empty process list, including one lost to a caught exception, leaves
            // launcherPackage as "".
            if (ps == null || ps.size() <= 0) {
                return;
            }
            // 取进程优先级数值最小的桌面进程
            int currentMinImportance = 15;
            int launcherIndex = -1;
            for (int i = 0; i < ps.size(); i++) {
                ActivityManager.RunningAppProcessInfo p = ps.get(i);
                // Only each process's first package is compared with the HOME candidates.
                if (p.pkgList != null && p.pkgList.length > 0) {

                    if (launchers.contains(p.pkgList[0])) {
                        int importance = ProcessUtils.getProcessPriority(p.pid);
                        if (importance == 6 || importance == 7) {
                            // 数值为 6 或 7 的桌面进程直接选中
                            launcherIndex = i;
                            break;
                        } else if (importance < currentMinImportance) {
                            currentMinImportance = importance;
                            launcherIndex = i;
                        }
                    }
                }
            }

            if (launcherIndex >= 0) {
                launcherPackage = ps.get(launcherIndex).pkgList[0];
            }
        }
    }

    /**
     * Collects every package with an activity for the default HOME intent into a SimpleHashSet.
     * The set is empty when ctx or its PackageManager is null.
     */
    public static Set<String> getHomeLaunchers(Context ctx) {
        Set<String> homeLaunchers = new SimpleHashSet<String>();
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                // 通过PackageManager查桌面列表
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> infos = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
                if (infos != null && !infos.isEmpty()) {
                    for (ResolveInfo info : infos) {
                        if (info.activityInfo != null && info.activityInfo.packageName != null) {
                            homeLaunchers.add(info.activityInfo.packageName);
                        }
                    }
                }
            }
        }
        return homeLaunchers;
    }

    /**
     * A case-sensitive prefix test, so com.android.launcher3 is accepted through the
     * com.android.launcher prefix. Null or empty gives false.
     */
    public static boolean isLauncherPackage(String pkg) {
        boolean ret = false;
        if (!TextUtils.isEmpty(pkg)) {
            if (pkg.startsWith("com.sec.android.app.")
                    || pkg.startsWith("com.android.launcher2")
                    || pkg.startsWith("com.android.launcher") // 自带
                    || pkg.startsWith("com.miui.home") // 小米
                    || pkg.startsWith("com.motorola.blur.") // 摩托罗拉
                    || pkg.startsWith("com.lge.launcher2") // LG
                    || pkg.startsWith("com.miui.mihome2")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Checks Build.DISPLAY (ignoring case), MODEL, DEVICE, MANUFACTURER (equalsIgnoreCase) and
     * PRODUCT in that order against fixed strings. It returns true at the first match and skips
     * null fields.
     */
    public static boolean isMiuiDevice() {
        boolean ret = false;
        String cmp = "MIUI";
        String DISPLAY = android.os.Build.DISPLAY;
        if (DISPLAY != null && DISPLAY.toUpperCase().contains(cmp)) {
            ret = true;
        } else {
            String MODEL = android.os.Build.MODEL;
            if (MODEL != null && MODEL.contains("MI-ONE")) {
                ret = true;
            } else {
                String DEVICE = android.os.Build.DEVICE;
                if (DEVICE != null && DEVICE.contains("mione")) {
                    ret = true;
                } else {
                    String MANUFACTURER = android.os.Build.MANUFACTURER;
                    if (MANUFACTURER != null && MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        ret = true;
                    } else {
                        String PRODUCT = android.os.Build.PRODUCT;
                        if (PRODUCT != null && PRODUCT.contains("mione")) {
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Builds the launch intent that CpuShortcutManager puts inside the install-shortcut broadcast.
     */
    public static class ShortcutIntentFactory {

        /**
         * 快捷方式 Intent 使用 VIEW action 的启动器
         */
        static final String[] LAUNCHER_PACKAGES = {"com.campmobile.launcher",
                "com.teslacoilsw.launcher"};

        /**
         * 类别 1 为 CPU 检测快捷方式，其它类别返回 null
         */
        public static Intent createShortcutIntent(int shortcutCategory) {
            // The action is VIEW when isCustomLauncher holds, otherwise MAIN. On a device matched
            // by isMiuiDevice, the action is then reset to MAIN and CATEGORY_LAUNCHER is added
            // next to the quick_boost category.
            Intent ret = null;
            if (shortcutCategory == 1) {
                Class activityClass = CpuShortcutManager.getInstance().getActivityClass();
                Context applicationContext = BaseApplication.getInstance().getApplicationContext();
                ret = new Intent(applicationContext, activityClass);
                ret.putExtra("fromWhere", "cpu_check_shortcut");
                if (isCustomLauncher()) {
                    ret.setAction(Intent.ACTION_VIEW);
                } else {
                    ret.setAction(Intent.ACTION_MAIN);
                }
                ret.addCategory("com.ralrobex.spaceplus.quick_boost");
                // MIUI 设备改用 MAIN + LAUNCHER
                if (LauncherUtils.isMiuiDevice()) {
                    ret.setAction(Intent.ACTION_MAIN);
                    ret.addCategory(Intent.CATEGORY_LAUNCHER);
                }
            }
            return ret;
        }

        private static boolean isCustomLauncher() {
            boolean ret = false;
            // Reads the cached package (refresh false), so the value may be up to a day old. The
            // result is true for any package isLauncherPackage accepts or an exact entry of
            // LAUNCHER_PACKAGES, and false for an empty package.
            final String pkg = LauncherUtils.getInstance().getLauncherPackage(false);
            if (!TextUtils.isEmpty(pkg)) {
                if (!LauncherUtils.isLauncherPackage(pkg)) {
                    for (String item : LAUNCHER_PACKAGES) {
                        if (item.equals(pkg)) {
                            ret = true;
                            break;
                        }
                    }
                } else {
                    ret = true;
                }
            }
            return ret;
        }
    }
}
