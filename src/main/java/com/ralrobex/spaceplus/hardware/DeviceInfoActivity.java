/*
 * All figures are read once in onCreate() and put into one formatted string. Memory comes from
 * ActivityManager, storage from the data partition, and screen size from display metrics. Nothing
 * is refreshed while the page stays open.
 */
package com.ralrobex.spaceplus.hardware;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.SizeFormatter;

/**
 * The device's own figures: model, Android version, processor, memory, storage and screen.
 */
public class DeviceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.main_device_base_info);
        setContentView(R.layout.device_info_activity);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // The data partition is where apps are installed, so these are the storage figures that
        // matter to the user.
        StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
        // Held as long so that the products below are taken in long. For example, 4096 ×
        // 30,000,000 blocks is 122,880,000,000 bytes, far beyond int.
        long blockSize = storage.getBlockSize();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The nine arguments must match the placeholders of device_info_text in number and order.
        String info = getString(R.string.device_info_text,
                Build.MANUFACTURER + " " + Build.MODEL,
                Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")",
                Runtime.getRuntime().availableProcessors(),
                Build.CPU_ABI,
                SizeFormatter.toShortString(memory.totalMem),
                SizeFormatter.toShortString(memory.availMem),
                SizeFormatter.toShortString(blockSize * storage.getBlockCount()),
                SizeFormatter.toShortString(blockSize * storage.getAvailableBlocks()),
                metrics.widthPixels + " x " + metrics.heightPixels);
        ((TextView) findViewById(R.id.device_info_text)).setText(info);
    }
}
