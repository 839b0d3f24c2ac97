/*
 * One eagerly built instance implements the ad layer's AdConfigProvider interface. getInstance
 * always hands back that same object, and init ignores the context it receives.
 */
package cleaner.config;

import android.content.Context;

import com.ralrobex.spaceplus.provider.AdConfigProvider;

/**
 * The cleaner's ad config provider, handed to the ad layer through ConfigProviderRegistry. It keeps
 * nothing: the ad config itself is read by com.ralrobex.spaceplus.ad.config.AdConfigProvider.
 */
public class CleanerConfigProvider implements AdConfigProvider {

    /**
     * Created when the class loads, so getInstance needs no locking or null check.
     */
    private static final CleanerConfigProvider instance = new CleanerConfigProvider();

    public static CleanerConfigProvider getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
    }
}
