/*
 * Defines the one-method binder contract the lock screen uses to ask the notification listener to
 * remove a status-bar notification. The Stub unpacks the call in the listener's process and the
 * Proxy packs the key in the caller's. Both sides stamp and check the DESCRIPTOR token first and
 * must agree on the transaction number.
 */
package com.ralrobex.notify.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface served by NotificationMonitorService when it is bound with extra
 * bind_entry="screen_lock": the lock screen's list removes a notification from the status bar
 * by its key.
 */
public interface IRemoveNotificationItem extends IInterface {
    /**
     * The key is compared with the one the listener puts in NotifyEntity.key, so passing that
     * value back unchanged finds the notification.
     */
    public void removeNotification(String key) throws RemoteException;


    /**
     * Server side of the binder. onTransact turns the incoming code into a removeNotification call.
     */
    public static abstract class Stub extends Binder implements IRemoveNotificationItem {
        /**
         * enforceInterface in onTransact throws when the caller's token differs from this string.
         */
        private static final String DESCRIPTOR = "com.ralrobex.notify.service.IRemoveNotificationItem";
        /**
         * Must equal the code the Proxy sends, or the call falls through to Binder.onTransact.
         */
        static final int TRANSACTION_removeNotification = 1;

        public Stub() {
            // Registers this Stub under DESCRIPTOR so that asInterface can return it directly to
            // an in-process caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process, queryLocalInterface returns this Stub and calls go direct.
         * Otherwise a Proxy wraps the binder. A null binder gives null.
         */
        public static IRemoveNotificationItem asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (IRemoveNotificationItem)(localInterface != null && localInterface instanceof IRemoveNotificationItem?(IRemoveNotificationItem)localInterface:new IRemoveNotificationItem.Stub.Proxy(binder));
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_removeNotification:
                    data.enforceInterface(DESCRIPTOR);
                    // A null key arrives here as null.
                    this.removeNotification(data.readString());
                    reply.writeNoException();
                    return true;
                // Value of IBinder.INTERFACE_TRANSACTION. It answers a descriptor query and
                // carries no interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoveNotificationItem {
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
            public void removeNotification(String key) throws RemoteException {
                // Two parcels are obtained for each call and recycled in finally, whatever
                // transact or readException does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // Flags 0 makes this a two-way call that blocks until the listener has run
                    // removeNotification.
                    this.mRemote.transact(IRemoveNotificationItem.Stub.TRANSACTION_removeNotification, data, reply, 0);
                    // Rethrows any exception the listener reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
