/*
 * Binder interface between the usage monitor service and its clients. A caller gets an instance
 * through Stub.asInterface, which returns either the service's own Stub or a Proxy. The Proxy
 * packs each call into a parcel, tags it with DESCRIPTOR and a transaction code, and sends it to
 * the Stub's onTransact. onTransact checks the tag, unpacks the arguments in the same order, runs
 * the implementation and writes a no-exception header followed by any result. Proxy and Stub must
 * agree on codes and on read and write order, so changing one side alone breaks the call.
 */
package com.ralrobex.spaceplus.appmgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * AIDL interface of the app usage monitor that SecularService serves.
 */
public interface IUsedMoniterService extends IInterface {
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
            String aString) throws RemoteException;
    /**
     * The list is an out parameter: the service fills it.
     */
    public void getReFreqList(List<AppUsedInfoRecord> recentFreqList) throws RemoteException;
    /**
     * The list is an out parameter: the service fills it.
     */
    public void getLastAppOpenTime(List<AppUsedFreqInfo> resultList) throws RemoteException;
    public int getEldestRecordDaysToNow() throws RemoteException;


    /**
     * Server side of the binder. onTransact turns incoming codes into calls on the four interface
     * methods.
     */
    public static abstract class Stub extends Binder implements IUsedMoniterService {
        /**
         * Every proxy call writes this first and enforceInterface checks it, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService";
        /**
         * Codes start at 1, the first code Binder allows for user calls
         * (IBinder.FIRST_CALL_TRANSACTION); each must stay unique and match the one the Proxy
         * sends.
         */
        static final int TRANSACTION_basicTypes = 1;
        static final int TRANSACTION_getReFreqList = 2;
        static final int TRANSACTION_getLastAppOpenTime = 3;
        static final int TRANSACTION_getEldestRecordDaysToNow = 4;

        /**
         * attachInterface registers this object under DESCRIPTOR so that queryLocalInterface can
         * return it to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process, queryLocalInterface returns this Stub and calls go direct.
         * Otherwise a Proxy wraps the binder. A null binder gives null.
         */
        public static IUsedMoniterService asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return localInterface != null && localInterface instanceof IUsedMoniterService?(IUsedMoniterService)localInterface:new IUsedMoniterService.Stub.Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_basicTypes:
                    // enforceInterface reads the token the Proxy wrote and throws if it is not
                    // DESCRIPTOR; reading it also moves the parcel past the token before the
                    // arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match Proxy.basicTypes' write order; the boolean travels as
                    // an int.
                    int anInt = data.readInt();
                    long aLong = data.readLong();
                    boolean aBoolean = data.readInt() != 0;
                    float aFloat = data.readFloat();
                    double aDouble = data.readDouble();
                    String aString = data.readString();
                    this.basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                    // The no-exception header must come before any result, because the Proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getReFreqList:
                    data.enforceInterface(DESCRIPTOR);
                    // Out list: nothing comes in, the filled list goes back in the reply.
                    List<AppUsedInfoRecord> recentFreqList = new ArrayList<AppUsedInfoRecord>();
                    this.getReFreqList(recentFreqList);
                    reply.writeNoException();
                    reply.writeTypedList(recentFreqList);
                    return true;
                case TRANSACTION_getLastAppOpenTime:
                    data.enforceInterface(DESCRIPTOR);
                    // Same out-list pattern as getReFreqList: the implementation fills a fresh
                    // empty list, which is sent back whole.
                    List<AppUsedFreqInfo> resultList = new ArrayList<AppUsedFreqInfo>();
                    this.getLastAppOpenTime(resultList);
                    reply.writeNoException();
                    reply.writeTypedList(resultList);
                    return true;
                case TRANSACTION_getEldestRecordDaysToNow:
                    data.enforceInterface(DESCRIPTOR);
                    int days = this.getEldestRecordDaysToNow();
                    reply.writeNoException();
                    reply.writeInt(days);
                    return true;
                // A descriptor query; it carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which answers the other
                    // system codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process: each method sends one blocking call (flags
         * 0) through mRemote and reads the reply in the order the Stub wrote it.
         */
        private static class Proxy implements IUsedMoniterService {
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
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                    double aDouble, String aString) throws RemoteException {
                // Parcels come from a pool and are recycled in the finally block, so they go back
                // to it even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    // The boolean is sent as 1 or 0 because the Stub reads it back with readInt
                    // and tests for non-zero.
                    data.writeInt(aBoolean ? 1 : 0);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);
                    this.mRemote.transact(IUsedMoniterService.Stub.TRANSACTION_basicTypes, data, reply, 0);
                    // readException rethrows on this thread any exception the Stub reported in the
                    // reply header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getReFreqList(List<AppUsedInfoRecord> recentFreqList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the caller's list contents never leave this process.
                    this.mRemote.transact(IUsedMoniterService.Stub.TRANSACTION_getReFreqList, data, reply, 0);
                    reply.readException();
                    // Replaces the caller's list contents with the service's list.
                    reply.readTypedList(recentFreqList, AppUsedInfoRecord.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getLastAppOpenTime(List<AppUsedFreqInfo> resultList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IUsedMoniterService.Stub.TRANSACTION_getLastAppOpenTime, data, reply, 0);
                    reply.readException();
                    // As with getReFreqList, the list is refilled from the reply; in one process
                    // asInterface skips the Proxy, and the implementation writes into the caller's
                    // list itself.
                    reply.readTypedList(resultList, AppUsedFreqInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public int getEldestRecordDaysToNow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // Declared before the try and assigned inside it, so a value is returned only when
                // transact and readException both succeed; otherwise the exception leaves the
                // method.
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IUsedMoniterService.Stub.TRANSACTION_getEldestRecordDaysToNow, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
