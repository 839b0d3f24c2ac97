/*
 * Decides from the cloud switches and the stored flags whether to put a CPU-check shortcut on the
 * home screen, and sends the launcher's install broadcast when it does. checkAndCreateShortcut is
 * the entry point. It asks LauncherUtils whether a favorites row already names this app and
 * SHORTCUT_NAME, reads both flags and both switches from CpuConfigPrefs, and passes either a first
 * or a second attempt to updateShortcut. It then reports the outcome as a ShortCutEvent. The
 * target of the shortcut comes from LauncherUtils.ShortcutIntentFactory, category 1.
 */
package com.ralrobex.spaceplus.cpu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.ShortCutEvent;
import com.ralrobex.spaceplus.cpu.CPUCheckActivity;
import com.ralrobex.spaceplus.cpu.R;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class CpuShortcutManager {

    private static CpuShortcutManager instance = null;
    /**
     * The simple name of CPUCheckActivity, looked for inside the launcher's stored intent text to
     * find an existing shortcut.
     */
    public static final String SHORTCUT_NAME = CPUCheckActivity.class.getSimpleName();

    public static CpuShortcutManager getInstance() {
        if (instance == null) {
            synchronized (CpuShortcutManager.class) {
                if (instance == null) {
                    instance = new CpuShortcutManager();
                }
            }
        }
        return instance;
    }

    /**
     * The attempt is recorded before the shortcut is created: the one-tab flag for a first
     * attempt, the second mark otherwise. The install check was taken before that write, and
     * creation is skipped when the shortcut is already present.
     */
    public void updateShortcut(boolean isFirst) {
        boolean isShortcutInstalled = isShortcutInstalled(SHORTCUT_NAME);
        if (isFirst) {
            CpuConfigPrefs.getInstance().setOneTabEnabled(true);
        } else {
            CpuConfigPrefs.getInstance().markSecondShortcutCreated();
        }
        if (!isShortcutInstalled) {
            Context ctx = BaseApplication.getInstance();
            createShortcut(ctx);
        }
    }

    /**
     * A null context creates nothing. The label comes from cpu_check_title and the icon from
     * shortcut_desktop_cpucool_icon.
     */
    public void createShortcut(Context ctx) {
        if (ctx != null) {
            installShortcut(ctx, ctx.getString(R.string.cpu_check_title), R.mipmap.shortcut_desktop_cpucool_icon, true);
        }
    }

    private void installShortcut(Context ctx, String name, int icon, boolean duplicate) {

        // Returns without broadcasting when the context is null, the name is empty or the icon id
        // is zero or negative.
        if (ctx == null || TextUtils.isEmpty(name) || icon <= 0) {
            return;
        }

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);
        // 设置图标为（系统的图标可能会跟桌面的风格不一，建议自定义）
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), icon);
        // A decoded bitmap is sent inline. If decoding yields no usable bitmap, the launcher is
        // given a resource reference to load the icon itself.
        if (bitmap != null && !bitmap.isRecycled()) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        } else {
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(ctx, icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        }
        // 1: CPU 检测快捷方式
        Intent actionIntent = LauncherUtils.ShortcutIntentFactory.createShortcutIntent(1);
        // createShortcutIntent returns null for any category but 1, and then nothing is broadcast.
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TASK.
        if (actionIntent != null) {
            actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
            ctx.sendBroadcast(shortcut);
        }
    }

    /**
     * An empty name counts as not installed. Otherwise the launcher package is resolved again
     * (refresh true) before the favorites are queried.
     */
    public static boolean isShortcutInstalled(String shortcutName) {
        if (TextUtils.isEmpty(shortcutName)) {
            return false;
        } else {
            String lanucher = LauncherUtils.getInstance().getLauncherPackage(true);
            return LauncherUtils.getInstance().hasShortcut(lanucher, shortcutName);
        }
    }

    public void checkAndCreateShortcut() {

        boolean isShortcutInstalled = isShortcutInstalled(SHORTCUT_NAME);
        boolean isFirstCreate = CpuConfigPrefs.getInstance().isOneTabEnabled();
        boolean isSecondCreate = CpuConfigPrefs.getInstance().isSecondShortcutCreated();

        boolean isFirstSwitch = CpuConfigPrefs.getInstance().isCpuShortcutEnabled();
        boolean isSecondSwitch = CpuConfigPrefs.getInstance().isSecondSwitchEnabled();

        if (DebugUtils.isDebug()) {
            NLog.e("---->>", "CPU short cut : 存在快捷方式 ---  " + isShortcutInstalled);
            NLog.e("---->>", "CPU short cut : 是否创建过第1次快捷方式 --- " + isFirstCreate);
            NLog.e("---->>", "CPU short cut : 是否创建过第2次快捷方式 --- " + isSecondCreate);

            NLog.e("---->>", "CPU short cut : 第一次云控开关 --- " + isFirstSwitch);
            NLog.e("---->>", "CPU short cut : 第二次云控开关 --- " + isSecondSwitch);

        }

        // Example: no shortcut, first switch on and one-tab flag false give isFirst true, so
        // updateShortcut(true) runs. With the one-tab flag true instead, second switch on and
        // second mark false, isSecond is true and updateShortcut(false) runs. If both are true,
        // the first attempt wins.
        if (isFirstSwitch || isSecondSwitch) {

            boolean isFirst = (!isShortcutInstalled && isFirstSwitch && !isFirstCreate);
            boolean isSecond = (!isShortcutInstalled && isSecondSwitch && !isSecondCreate);

            if (isFirst || isSecond) {

                if (DebugUtils.isDebug()) {
                    NLog.e("---->>", "CPU short cut : 执行了创建CPU快捷方式的代码:  是否是首次 : " + isFirst);
                }

                ShortCutEvent shortCutEvent = new ShortCutEvent();
                shortCutEvent.setName("boost_icon");
                shortCutEvent.setPkgname(SHORTCUT_NAME);

                // Type "1" is reported whenever updateShortcut returns normally, even if a null
                // target intent stopped the broadcast; type "2" is reported when it throws. Either
                // way the event is reported.
                try {
                    updateShortcut(isFirst);
                    shortCutEvent.setType("1");
                    checkLauncherPackage();
                } catch (Exception ex) {
                    shortCutEvent.setType("2");
                }

                DataReportManager.getInstance().report(shortCutEvent);
            }

        } else {
            if (DebugUtils.isDebug()) {
                NLog.e("---->>", "CPU short cut :  云控都关闭了...");
            }
        }
    }

    public static void checkLauncherPackage(){
        String lanucher = LauncherUtils.getInstance().getLauncherPackage(true);
        if(!TextUtils.isEmpty(lanucher)){
            if(!"com.tct.launcher".equalsIgnoreCase(lanucher)){
                if("com.jrdcom.launcher".equalsIgnoreCase(lanucher)){
                }
            }
        }
    }

    /**
     * The activity that ShortcutIntentFactory targets for category 1.
     */
    public Class getActivityClass() {
        return CPUCheckActivity.class;
    }

}
