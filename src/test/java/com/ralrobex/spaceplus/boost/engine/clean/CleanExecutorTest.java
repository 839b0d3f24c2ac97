package com.ralrobex.spaceplus.boost.engine.clean;

import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineHolder;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.CleanRequest;
import com.ralrobex.spaceplus.boost.engine.process.ProcessEngineResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class CleanExecutorTest {

    @Test
    public void killsOnlyTheTickedAppsAndDropsThemFromTheLastScan() throws Exception {
        ProcessHost.clear();
        ProcessModel ticked = new ProcessModel("com.ticked");
        ProcessModel unticked = new ProcessModel("com.unticked");
        unticked.setChecked(false);
        ProcessEngineResult scan = new ProcessEngineResult(Arrays.asList(ticked, unticked));
        ProcessEngineHolder.getInstance().setResult(2, scan);
        CleanParams params = new CleanParams();
        params.type = 2;
        CleanRequest request = new CleanRequest();
        request.processes = Arrays.asList(ticked, unticked);
        params.requests.put(2, request);
        final CountDownLatch done = new CountDownLatch(1);

        new CleanExecutor(RuntimeEnvironment.getApplication(), params).execute(new CleanExecutor.CleanResultCallback() {
            @Override
            public void onResult(int type, List<ProcessModel> cleaned) {
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("com.ticked"), ProcessHost.killed());
        assertEquals(Arrays.asList(unticked), scan.getProcessList());
    }
}
