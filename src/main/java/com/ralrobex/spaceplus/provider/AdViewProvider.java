/*
 * Describes a source of ad views. bindView attaches a view with a key and a visibility listener.
 * Other methods report readiness, caching, expiry and priority. The nested registry holds one
 * factory and builds a provider from it on every getProvider call.
 */
package com.ralrobex.spaceplus.provider;

import android.view.View;

public interface AdViewProvider {
    interface ViewStateListener{
        public void onVisibilityChanged(boolean visible);
    }

    void bindView(View view, String key, ViewStateListener listener);
    boolean isReady();
    boolean isCached();
    boolean isExpired();
    int getPriority();

    class ViewProviderRegistry {
        private static ViewProviderFactory providerFactory;

        public interface ViewProviderFactory{
            AdViewProvider create();
        }

        public static void setFactory(ViewProviderFactory factory){
            providerFactory = factory;
        }
        public static AdViewProvider getProvider() {
            if(providerFactory == null) {
                throw new RuntimeException("you must be register provider first!");
            }
            // Each call returns whatever the factory's create returns, so callers should not
            // assume a shared instance.
            return providerFactory.create();
        }
    }


}
