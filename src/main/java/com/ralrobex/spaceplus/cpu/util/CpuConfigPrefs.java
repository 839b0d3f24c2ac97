/*
 * Holds the CPU feature's stored flags and reads its cloud-control switches. The flags live in the
 * private SharedPreferences file "cpu_config_sp", which is opened the first time getPreferences is
 * called and then cached. The one-tab flag and the second-shortcut mark default to false. The two
 * switch checks read the CloudControlDisplayBean from ConfigPreferences fresh on every call, so a
 * cloud update shows at once. The instance is created with double-checked locking on the class.
 */
package com.ralrobex.spaceplus.cpu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.config.BaseConfigPrefs;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlDisplayBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralrobex.spaceplus.util.PrefsEditorUtils;

public class CpuConfigPrefs extends BaseConfigPrefs {

    private static CpuConfigPrefs instance = null;
    private SharedPreferences prefs;

    private static final String MARK_SECOND_SHORTCUT_CREATE = "cpu_short_second_c";
    private static final String MARK_ONE_TAB = "space_cpu_onetab";

    private CpuConfigPrefs(){

    }

    public static CpuConfigPrefs getInstance(){
        if(instance==null){
            synchronized (CpuConfigPrefs.class){
                if(instance==null){
                    instance = new CpuConfigPrefs();
                }
            }
        }
        return instance;
    }

    @Override
    public SharedPreferences getPreferences() {
        if(prefs==null){
            prefs = SpaceApplication.getInstance().getSharedPreferences("cpu_config_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    /**
     * Treats missing cloud data as enabled: a null bean or a null cpuControl gives true. Otherwise
     * only cpushortcut == 1 gives true, so 0 or 2 both give false.
     */
    public boolean isCpuShortcutEnabled(){
        CloudControlDisplayBean cloudControlDisplayBean = ConfigPreferences.getInstance().getCloudControlDisplayBean();
        if(cloudControlDisplayBean==null || cloudControlDisplayBean.cpuControl==null || cloudControlDisplayBean.cpuControl.cpushortcut==1)
            return true;

        return false;
    }

    /**
     * Saves through PrefsEditorUtils and returns the argument it was given, not a value read back
     * from storage.
     */
    public boolean setOneTabEnabled(boolean enabled){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(MARK_ONE_TAB,enabled);
        PrefsEditorUtils.save(editor);
        return enabled;
    }

    public boolean isOneTabEnabled(){
        return getPreferences().getBoolean(MARK_ONE_TAB,false);
    }

    /**
     * Only ever writes true, asynchronously through apply. Nothing in this class resets the mark.
     */
    public void markSecondShortcutCreated() {
        getPreferences().edit().putBoolean(MARK_SECOND_SHORTCUT_CREATE, true).apply();
    }

    public boolean isSecondShortcutCreated() {
        return getPreferences().getBoolean(MARK_SECOND_SHORTCUT_CREATE, false);
    }

    /**
     * The reverse default of isCpuShortcutEnabled: missing cloud data means disabled. Only
     * cpushortcutSecondSwitch == 1 turns it on.
     */
    public boolean isSecondSwitchEnabled(){
        CloudControlDisplayBean cloudControlDisplayBean = ConfigPreferences.getInstance().getCloudControlDisplayBean();
        if(cloudControlDisplayBean==null || cloudControlDisplayBean.cpuControl==null )
            return false;

        return cloudControlDisplayBean.cpuControl.cpushortcutSecondSwitch==1;
    }
}
