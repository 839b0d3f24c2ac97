/*
 * Turns one of four action strings into a background fetch of server configuration. Callers use
 * startWithAction, which sends an explicit Intent to this service. The IntentService worker thread
 * then maps the action to its Runnable task and hands it to TaskExecutors, so the network request
 * runs on that executor and not on the worker. Intents with no action or an unrecognised one do
 * nothing.
 */
package com.ralrobex.spaceplus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.service.config.CloudControlTask;
import com.ralrobex.spaceplus.service.config.GrayConfigTask;
import com.ralrobex.spaceplus.service.config.HawkFamilyTask;
import com.ralrobex.spaceplus.service.config.WhiteListTask;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

public class DataProviderService extends IntentService {

    public static final String TAG = DataProviderService.class.getSimpleName();

    public DataProviderService() {
        super("DataProviderService");
    }

    /**
     * Accepts any Context. The action must be one of the ACTION_ constants below, or
     * onHandleIntent ignores it.
     */
    public static void startWithAction(Context context, String action) {
        Intent intent = new Intent(context, DataProviderService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * 请求灰度配置
     */
    public static final String ACTION_GRAY_CONFIG = "request_gray_config";

    /**
     * 请求云端控制配置
     */
    public static final String ACTION_CLOUD_CONFIG = "request_app_config";

    /**
     * 请求鹰眼链接
     */
    public static final String ACTION_HAWK_FAMILY = "request_hawk_family";

    /**
     * 请求推荐白名单
     */
    public static final String ACTION_WHITE_LIST = "request_white_list";

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent gets no work. Each branch only submits its task, so onHandleIntent returns
        // before the request has finished.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GRAY_CONFIG.equals(action)) {
                TaskExecutors.submit(new GrayConfigTask());
            } else if (ACTION_CLOUD_CONFIG.equals(action)) {
                TaskExecutors.submit(new CloudControlTask());
            } else if (ACTION_HAWK_FAMILY.equals(action)) {
                TaskExecutors.submit(new HawkFamilyTask());
            } else if (ACTION_WHITE_LIST.equals(action)) {
                TaskExecutors.submit(new WhiteListTask());
            }

        }
    }

}
