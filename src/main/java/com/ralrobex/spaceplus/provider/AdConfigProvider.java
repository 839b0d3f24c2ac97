/*
 * Declares an ad-config init hook together with a static registry that holds one factory.
 * setFactory replaces the factory. getProvider calls create on each use and throws if no factory
 * is registered.
 */
package com.ralrobex.spaceplus.provider;

import android.content.Context;

public interface AdConfigProvider {
    void init(Context context);

    class ConfigProviderRegistry {
        private static ConfigProviderFactory providerFactory;

        public interface ConfigProviderFactory{
            AdConfigProvider create();
        }
        public static void setFactory(ConfigProviderFactory factory){
            providerFactory = factory;
        }
        public static AdConfigProvider getProvider() {
            if(providerFactory == null) {
                // Registration must come before the first lookup, or every lookup fails with this
                // unchecked exception.
                throw new RuntimeException("you must be register provider first!");
            }
            return providerFactory.create();
        }
    }
}
