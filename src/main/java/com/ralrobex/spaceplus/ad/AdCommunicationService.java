/*
 * Answers each bind with a new AdCommunicationImpl as the binder of the ad channel.
 */
package com.ralrobex.spaceplus.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Serves the ad channel (IAdCommunication) to the app's other processes.
 */
public class AdCommunicationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new AdCommunicationImpl();
    }
}
