/*
 * Defines the binder contract between the notification listener and SecularService. A Stub unpacks
 * calls on the service side and a Proxy packs them on the listener side. Each call writes the
 * DESCRIPTOR token first and then its arguments, and the Stub reads them back in the same order.
 * Each reply starts with the exception status and is followed by any result. Transaction numbers
 * and parcel layout must match on both sides, so a change to one side has to be mirrored in the
 * other.
 */
package com.ralrobex.notify.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralrobex.notify.data.model.NotifyEntity;

/**
 * AIDL interface served by SecularService (bind action "action_bind_secular_service"). The
 * notification listener is its client: it asks whether the blocker is on and whether an app's
 * notifications are intercepted, and hands over the notifications it takes.
 */
public interface INotifyRemoteService extends IInterface {
    /**
     * The listener calls this and then onBind once its connection is up, and it uses the service
     * only after both return.
     */
    public void onServiceConnected() throws RemoteException;
    /**
     * The listener asks this for every clearable notification before it asks isIntercept.
     */
    public boolean isSwitchOn() throws RemoteException;
    /**
     * The entity may be null; it crosses the binder behind a presence flag.
     */
    public void postNotifyEntity(NotifyEntity notifyEntity) throws RemoteException;
    /** modelCategory is the package name of the app that posted the notification. */
    public boolean isIntercept(String modelCategory) throws RemoteException;
    public void onBind() throws RemoteException;
    /**
     * Carries a clearable notification that the blocker does not take, for the lock screen's list.
     */
    public void postNotifyScreenLockEntity(NotifyEntity notifyEntity) throws RemoteException;


    /**
     * Server side of the binder. onTransact turns incoming codes into calls on the six interface
     * methods.
     */
    public static abstract class Stub extends Binder implements INotifyRemoteService {
        /**
         * Every call is stamped with this token, and enforceInterface rejects a parcel whose token
         * differs, so both sides need the same string.
         */
        private static final String DESCRIPTOR = "com.ralrobex.notify.service.INotifyRemoteService";
        /**
         * These codes are what the Proxy sends and what the switch in onTransact matches;
         * renumbering one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_onServiceConnected = 1;
        static final int TRANSACTION_isSwitchOn = 2;
        static final int TRANSACTION_postNotifyEntity = 3;
        static final int TRANSACTION_isIntercept = 4;
        static final int TRANSACTION_onBind = 5;
        static final int TRANSACTION_postNotifyScreenLockEntity = 6;

        public Stub() {
            // attachInterface lets queryLocalInterface on this binder return the Stub itself, and
            // asInterface relies on that for in-process calls.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process, queryLocalInterface returns this Stub and calls go direct.
         * Otherwise a Proxy wraps the binder. A null binder gives null.
         */
        public static INotifyRemoteService asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check means a local object registered under this descriptor that does
            // not implement the interface still gets wrapped in a Proxy.
            return (INotifyRemoteService)(localInterface != null && localInterface instanceof INotifyRemoteService?(INotifyRemoteService)localInterface:new INotifyRemoteService.Stub.Proxy(binder));
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the Proxy wrote them, calls the
         * implementation and writes "no exception" before any result. Returning true tells the
         * binder the code was handled; unknown codes go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onServiceConnected:
                    data.enforceInterface(DESCRIPTOR);
                    this.onServiceConnected();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSwitchOn:
                    data.enforceInterface(DESCRIPTOR);
                    boolean switchOn = this.isSwitchOn();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and the Proxy reads
                    // any non-zero value as true.
                    reply.writeInt(switchOn ? 1 : 0);
                    return true;
                case TRANSACTION_postNotifyEntity:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether an entity follows: 1 yes, 0 no.
                    this.postNotifyEntity(data.readInt() != 0 ? NotifyEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isIntercept:
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null when the caller sent null.
                    boolean intercept = this.isIntercept(data.readString());
                    reply.writeNoException();
                    reply.writeInt(intercept ? 1 : 0);
                    return true;
                case TRANSACTION_onBind:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBind();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_postNotifyScreenLockEntity:
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same presence flag as postNotifyEntity.
                    this.postNotifyScreenLockEntity(data.readInt() != 0 ? NotifyEntity.CREATOR.createFromParcel(data) : null);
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

        /**
         * Client side. Each method obtains two parcels, sends a synchronous transaction and
         * recycles both parcels in finally, even when transact or readException throws. Flags 0
         * makes the call wait for the reply.
         */
        private static class Proxy implements INotifyRemoteService {
            /**
             * The service's binder; asBinder returns it rather than the proxy.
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

            /** Sends a call that carries no arguments and returns nothing. */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(code, data, reply, 0);
                    // readException rethrows an exception the service reported, so a failure on
                    // the service side surfaces here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by both entity calls. The layout is an int 1 followed by the entity's parcel,
             * or a lone 0 for null, which matches the check in onTransact.
             */
            private void post(int code, NotifyEntity notifyEntity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(notifyEntity != null) {
                        data.writeInt(1);
                        notifyEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onServiceConnected() throws RemoteException {
                call(INotifyRemoteService.Stub.TRANSACTION_onServiceConnected);
            }

            @Override
            public boolean isSwitchOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(INotifyRemoteService.Stub.TRANSACTION_isSwitchOn, data, reply, 0);
                    reply.readException();
                    // Reads the int that follows the status the Stub wrote; any non-zero value
                    // counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void postNotifyEntity(NotifyEntity notifyEntity) throws RemoteException {
                post(INotifyRemoteService.Stub.TRANSACTION_postNotifyEntity, notifyEntity);
            }

            @Override
            public boolean isIntercept(String modelCategory) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name goes as a plain string; null is allowed and reaches the
                    // service as null.
                    data.writeString(modelCategory);
                    this.mRemote.transact(INotifyRemoteService.Stub.TRANSACTION_isIntercept, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBind() throws RemoteException {
                call(INotifyRemoteService.Stub.TRANSACTION_onBind);
            }

            @Override
            public void postNotifyScreenLockEntity(NotifyEntity notifyEntity) throws RemoteException {
                post(INotifyRemoteService.Stub.TRANSACTION_postNotifyScreenLockEntity, notifyEntity);
            }
        }
    }
}
