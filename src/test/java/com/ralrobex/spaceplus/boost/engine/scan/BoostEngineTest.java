/*
 * Runs BoostEngine.scan over processes faked through ProcessHost and over both white lists. It
 * then checks which packages the result lists, with their summed memory in megabytes and their
 * order. The scan's result is also expected to be the very object that ProcessEngineHolder keeps
 * under key 1.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.app.ActivityManager;

import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineHolder;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.ProcessEngineResult;
import com.ralrobex.spaceplus.boost.whitelist.WhiteListManager;
import com.ralrobex.spaceplus.whitelist.WhiteListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class BoostEngineTest {

    @Test
    public void listsUserAppsAboveTheSizeFloorNotWhiteListedUnlessInUseLargestFirst() {
        // ProcessHost state is static, so processes from other tests would otherwise show up in
        // the scan.
        ProcessHost.clear();
        ProcessHost.run("com.small", 1, 20, false);
        // A system app and a 0 MB app, both expected to be left out of the list.
        ProcessHost.run("com.system", 2, 500, true);
        ProcessHost.run("com.zero", 3, 0, false);
        ProcessHost.run("com.large", 4, 300, false);
        ProcessHost.run("com.kept", 5, 400, false);
        // run returns the stored process, so raising its importance here changes what the scan
        // sees.
        ProcessHost.run("com.shown", 6, 100, false).importance =
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // A second process of com.large: 300 + 50 MB gives the expected 350.
        ProcessHost.run("com.large", 7, 50, false);
        ProcessHost.run("com.recommended", 8, 200, false);
        // Key 1 is the same key under which the result is later fetched from ProcessEngineHolder.
        WhiteListManager.getInstance().addItem(1, new ProcessModel("com.kept"));
        WhiteListManager.getInstance().addItem(1, new ProcessModel("com.shown"));
        WhiteListStore.getInstance(RuntimeEnvironment.getApplication()).save(Arrays.asList("com.recommended"));

        ProcessEngineResult result = new BoostEngine(RuntimeEnvironment.getApplication(), BoostEngineConfig.getDefault()).scan();

        List<String> names = new ArrayList<>();
        for (ProcessModel model : result.getProcessList()) {
            // >> 20 turns bytes into whole megabytes, so 350 MB prints as 350.
            names.add(model.getPackageName() + " " + (model.getMemorySize() >> 20));
        }
        // com.large's two processes count together; com.shown is in front, white list or not;
        // com.recommended is on the server's recommend white list.
        assertEquals(Arrays.asList("com.large 350", "com.shown 100", "com.small 20"), names);
        assertSame(result, ProcessEngineHolder.getInstance().getResult(1));
    }
}
