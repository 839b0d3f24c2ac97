/*
 * Offers a shared instance that asks the package manager for a package's declared content
 * providers.
 */
package com.ralrobex.spaceplus.base.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * What the package manager says about installed packages.
 */
public class SystemPackageHelper {

    private static final SystemPackageHelper instance = new SystemPackageHelper();

    public static SystemPackageHelper getInstance() {
        return instance;
    }

    /** The content providers the package declares; null when it is unknown or declares none. */
    public ProviderInfo[] getProviders(Context context, String packageName) {
        try {
            // Any failure, including a package that isn't installed, returns null. The providers
            // array is also null when none are declared, so callers can't tell the two cases
            // apart.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers;
        } catch (Exception e) {
            return null;
        }
    }
}
