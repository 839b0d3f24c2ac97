/*
 * Each daily alarm broadcast lands here. It logs an active report and starts ActiveService, whose
 * creation schedules the next daily broadcast back to this receiver.
 */
package com.ralrobex.spaceplus.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;

public class ActiveReceiver extends BroadcastReceiver {
	private static final String TAG = ActiveReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure in reporting or starting the service is swallowed, so the broadcast itself
		// never throws.
		try {
			DataReportManager.reportActive();
			Intent sIntent = new Intent(context,ActiveService.class);
			sIntent.setAction("space.intent.action.ACTION_ACTIVE_SERVICE");
			context.startService(sIntent);
		} catch (Exception e) {
		}
	}
}
