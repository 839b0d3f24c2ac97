/*
 * Holds one AdProvider in a static field. setProvider replaces it, and getProvider returns null
 * until a provider is set.
 */
package com.ralrobex.spaceplus.provider;

public class AdProviderRegistry {
    private static AdProvider provider;
    public static void setProvider(AdProvider adProvider){
        provider = adProvider;
    }
    public static AdProvider getProvider() {
        return provider;
    }
}
