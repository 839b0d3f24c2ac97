package cleaner.config;

import android.content.Context;

import com.ralrobex.spaceplus.provider.AdConfigProvider;

/**
 * The cleaner's ad config provider, handed to the ad layer through ConfigProviderRegistry.
 */
public class CleanerConfigProvider implements AdConfigProvider {

    private static final CleanerConfigProvider instance = new CleanerConfigProvider();
    private Context context;

    public static CleanerConfigProvider getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
