/*
 * Seeds ProcessHost, installed as a shadow, with three processes and calls the boost module's code
 * 14 through DelegateProvider. It expects the string "2", matching the two processes run with
 * false.
 */
package boost.module;

import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.delegate.DelegateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class BoostModuleTest {

    @Test
    public void call14AnswersHowManyRunningAppsTheBoostLists() throws Exception {
        // Starts from an empty list, so only the three processes below can be counted.
        ProcessHost.clear();
        ProcessHost.run("com.a", 1, 50, false);
        ProcessHost.run("com.b", 2, 60, false);
        ProcessHost.run("com.system", 3, 70, true);

        String result = DelegateProvider.getInstance().callModule("com.ralrobex.spaceplus.module.boost", 14, null,
                RuntimeEnvironment.getApplication()).getString("result");

        assertEquals("2", result);
    }
}
