/*
 * Defines the ad binder interface with a Stub/Proxy pair in the shape AIDL generates. asInterface
 * turns an IBinder into the interface. In the same process it returns the local Stub; across
 * processes it returns a Proxy. The Proxy writes the interface token and arguments into a Parcel
 * and sends them with a transaction code. The remote Stub's onTransact reads them back in the same
 * order and calls the implementation. Both sides must agree on the descriptor, the codes and the
 * argument order.
 */
package com.ralrobex.spaceplus.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 *  广告进程aidl通信接口
 *
 */
public interface IAdCommunication extends IInterface {
    public AdCommunicationData getCloudData() throws RemoteException;
    public void notifyAd(int key, final int state) throws RemoteException;
    public void notifyWindowStatus(int status,int key) throws RemoteException;


    public static abstract class Stub extends Binder implements IAdCommunication {
        /**
         * The Proxy writes this as the interface token and enforceInterface checks it. It is also
         * the key used by attachInterface and queryLocalInterface, so the value must be identical
         * in both processes.
         */
        private static final String DESCRIPTOR = "com.ralrobex.spaceplus.ad.IAdCommunication";
        /**
         * Proxy sends these codes and onTransact dispatches on them.
         */
        static final int TRANSACTION_getCloudData = 1;
        /**
         * Codes must stay distinct and identical on both sides. Numbering starts at 1, which is
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_notifyAd = 2;
        static final int TRANSACTION_notifyWindowStatus = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it. asInterface can then skip the Proxy when caller and service share a
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAdCommunication asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Example: a Stub passed within one process is returned as itself. A binder from
            // another process gives null from queryLocalInterface, so it is wrapped in a new
            // Proxy.
            return localInterface != null && localInterface instanceof IAdCommunication?(IAdCommunication)localInterface:new IAdCommunication.Stub.Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads arguments in the order the Proxy wrote them,
         * and calls the implementation. It then writes the no-exception header before any result.
         * Returning true marks the code as handled; unknown codes fall through to Binder's default
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_getCloudData:
                    data.enforceInterface(DESCRIPTOR);
                    AdCommunicationData cloudData = this.getCloudData();
                    reply.writeNoException();
                    // An int presence flag goes before the parcelable so the Proxy can tell a null
                    // result apart. A null result writes only the 0.
                    if(cloudData != null) {
                        reply.writeInt(1);
                        // The flag tells a Parcelable it is being written as a return value;
                        // AdCommunicationData.writeToParcel ignores it.
                        cloudData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_notifyAd:
                    data.enforceInterface(DESCRIPTOR);
                    int adKey = data.readInt();
                    int state = data.readInt();
                    this.notifyAd(adKey, state);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyWindowStatus:
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    // Reads status and then key, the order in which Proxy.notifyWindowStatus
                    // writes them.
                    int windowKey = data.readInt();
                    this.notifyWindowStatus(status,windowKey);
                    reply.writeNoException();
                    return true;
                // It answers a descriptor query and carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAdCommunication {
            /**
             * The remote binder that every transaction from this proxy is sent to.
             */
            private IBinder mRemote;


            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public AdCommunicationData getCloudData() throws RemoteException {
                // Both Parcels come from the pool. The finally block recycles them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                AdCommunicationData result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IAdCommunication.Stub.TRANSACTION_getCloudData, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before the result is read.
                    reply.readException();
                    // A nonzero flag means the Stub wrote an AdCommunicationData after it. Zero
                    // yields null.
                    if(reply.readInt() != 0) {
                        result = AdCommunicationData.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void notifyAd(int key, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(key);
                    data.writeInt(state);
                    // Flags of 0 make this a synchronous call that blocks until the reply arrives.
                    this.mRemote.transact(IAdCommunication.Stub.TRANSACTION_notifyAd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void notifyWindowStatus(int status,int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    data.writeInt(key);
                    // Codes and argument order must match the TRANSACTION_notifyWindowStatus case
                    // in onTransact.
                    this.mRemote.transact(IAdCommunication.Stub.TRANSACTION_notifyWindowStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
