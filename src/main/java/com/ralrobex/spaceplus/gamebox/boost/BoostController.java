/*
 * Drives a memory boost for a BoostView. startBoost switches the view to its boosting state and
 * asks MemoryInfoProvider for memory. It then runs a MemoryBoostTask from the current memory
 * percent toward the target, passing on progress and finally the boosted percent and freed size.
 * Each display call is guarded by isAttached, so a view that has gone away is left alone. refresh
 * shows the current result without running a task.
 */
package com.ralrobex.spaceplus.gamebox.boost;

import com.ralrobex.spaceplus.boost.engine.scan.BoostEngine;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngineConfig;
import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralrobex.spaceplus.gamebox.MemoryBoostTask;
import com.ralrobex.spaceplus.gamebox.MemoryInfoProvider;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class BoostController implements BoostContract.BoostPresenter {
    BoostContract.BoostView view;
    MemoryBoostTask boostTask;
    private BoostEngine engine;

    public BoostController(BoostContract.BoostView view) {
        this.view = view;
        engine = new BoostEngine(BaseApplication.getAppContext(), BoostEngineConfig.getDefault());
    }

    @Override
    public void startBoost(final int target) {
        if (view.isAttached()) {
            view.showBoosting();
        }
        MemoryInfoProvider.requestMemory(new MemoryInfoProvider.MemoryInfoCallback() {
            @Override
            public void onMemoryLoaded(long totalMemory) {
                String[] result = new String[]{"", ""};
                SizeFormatter.splitForDisplay(totalMemory, result);
                // A new task replaces boostTask on each boost. It starts from the memory percent
                // read when memory has loaded, not when startBoost was called.
                boostTask = new MemoryBoostTask(target, MemoryInfoProvider.getMemoryPercent(), 3 * 1000);
                boostTask.setListener(new MemoryBoostTask.ProgressListener() {
                    @Override
                    public void onProgress(int percent) {
                        if (view.isAttached()) {
                            view.setProgress(percent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Posted to the UI thread, and isAttached() is rechecked inside because the
                        // view may detach before the runnable runs.
                        view.postToUi(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isAttached()) {
                                    // The memory percent is read again here, so the view shows the
                                    // value after the boost.
                                    view.showBoosted(MemoryInfoProvider.getMemoryPercent(), getMemorySizeText());
                                }
                            }
                        });
                    }
                });
                boostTask.start();
            }
        });

    }

    private String getMemorySizeText() {
        // Shared by onFinish and refresh, so both show the same formatted boosted size.
        return SizeFormatter.formatSize(MemoryUtils.getBoostedSize(), 2);
    }

    @Override
    public void refresh() {
        if (view.isAttached()) {
            view.showBoosted(MemoryInfoProvider.getMemoryPercent(), getMemorySizeText());
        }
    }
}
