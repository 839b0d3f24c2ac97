/*
 * Implements the binder side of IAdCommunication. getCloudData builds a new AdCommunicationData
 * from AdConfigManager values for APPLOCK_RESULT_AD_KEY_POSITION1. Both notify calls pass their
 * arguments to the AdCommunicator singleton, print any TclException and swallow it, so the
 * exception never reaches the remote caller.
 */
package com.ralrobex.spaceplus.ad;

import android.os.RemoteException;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.communicate.AdCommunicator;
import com.ralrobex.spaceplus.ad.config.AdConfigManager;
import com.ralrobex.spaceplus.ad.exception.TclException;

public class AdCommunicationImpl extends IAdCommunication.Stub {
    private AdCommunicator controler;

    @Override
    public AdCommunicationData getCloudData() throws RemoteException {
        AdCommunicationData data = new AdCommunicationData();
        data.cloudOpen = AdConfigManager.getInstance().isAppLockAdEnabled()?(byte)1:(byte)0;
        // Only cloudOpen, cardAnimation and retryTimes carry config values. timerCloudOpen is
        // forced to 0, and timeInterval keeps its default of 0.
        data.timerCloudOpen = 0;
        data.cardAnimation = AdConfigManager.getInstance().getCardAnimation(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1);
        data.retryTimes = AdConfigManager.getInstance().getRetryTimes(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1);
        return data;
    }

    @Override
    public void notifyAd(int key, final int state) throws RemoteException {
        try {
            AdCommunicator.getInstance().notifyAd(key,state);
        }catch(TclException e){
            e.printStackTrace();
        }
    }

    @Override
    public void notifyWindowStatus(final int status, int key) throws RemoteException {
        try{
            AdCommunicator.getInstance().notifyWindowStatus(status,key);
        }catch (TclException e){
            e.printStackTrace();
        }

    }
}
