/*
 * Defines a Binder IPC contract for managing download entries. It pairs a client-side proxy, which
 * packs each call into a Parcel, with a server-side stub, which unpacks it and calls the abstract
 * methods a subclass implements. Callers get an implementation through
 * DownloadServiceStub.asInterface: the local object in the same process, or a DownloadServiceProxy
 * across processes. Each proxy call writes the descriptor token, then its arguments in a fixed
 * order, and sends one synchronous transaction keyed by a TRANSACTION_ code. It then reads an
 * exception header and either an int or an optional DownloadEntry. onTransact must read and reply
 * in exactly that layout, so any change on one side must be mirrored on the other.
 */
package com.meldatra.jiakao.cmy.service;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method returns whatever the remote implementation put in the reply. A RemoteException
 * reports binder failures, such as a DeadObjectException when the remote process has died.
 */
public interface IDownloadService extends IInterface {

    public abstract int addEntry(DownloadEntry entry) throws RemoteException;

    public abstract DownloadEntry findEntry(DownloadEntry entry) throws RemoteException;

    public abstract int registerCallback(DownloadEntry entry, DownloadCallback callback) throws RemoteException;

    public abstract DownloadEntry queryEntry(DownloadEntry entry, DownloadCallback callback) throws RemoteException;

    public abstract int removeEntry(DownloadEntry entry) throws RemoteException;

    /**
     * After the entry, startIt travels as an int, notificationMessage as a possibly null string,
     * and pendingIntent as an optional parcelable, in that order.
     */
    public abstract int startDownloadTask(DownloadEntry entry, boolean startIt, String notificationMessage,
            PendingIntent pendingIntent) throws RemoteException;

    public abstract int unregisterCallback(DownloadEntry entry, DownloadCallback callback) throws RemoteException;

    public abstract int startDownload(DownloadEntry entry, PendingIntent pendingIntent) throws RemoteException;

    /**
     * Server-side base: a concrete subclass supplies the eight operations, and the Binder
     * framework delivers incoming transactions to onTransact. onTransact decodes them and calls
     * those methods.
     */
    abstract class DownloadServiceStub extends Binder implements IDownloadService {

        /**
         * Every proxy call writes this as the interface token, and every call case in onTransact
         * checks it with enforceInterface. Both sides must hold the identical string, or calls are
         * rejected.
         */
        private static final String DESCRIPTOR = "com.meldatra.jiakao.cmy.service.IDownloadService";

        /**
         * These codes identify the operation on the wire and need not follow declaration order.
         * The proxy and the stub share these constants, which keeps them in step. The values sit
         * in the app range starting at IBinder.FIRST_CALL_TRANSACTION (1), clear of system codes
         * such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_addEntry = 0x00000003;
        static final int TRANSACTION_findEntry = 0x00000002;
        static final int TRANSACTION_queryEntry = 0x00000005;
        static final int TRANSACTION_registerCallback = 0x00000001;
        static final int TRANSACTION_removeEntry = 0x00000004;
        static final int TRANSACTION_startDownloadTask = 0x00000007;
        static final int TRANSACTION_unregisterCallback = 0x00000006;
        static final int TRANSACTION_startDownload = 0x00000008;

        /**
         * Client-side implementation used when the service lives in another process. It turns each
         * method call into one blocking transact on the remote binder.
         */
        private static final class DownloadServiceProxy implements IDownloadService {
            /**
             * Binder of the remote stub; every call is sent through it, and asBinder returns it
             * unchanged.
             */
            private IBinder remote;

            DownloadServiceProxy(IBinder remoteBinder) {
                remote = remoteBinder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final int registerCallback(DownloadEntry entryKey, DownloadCallback downloadCallback) throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block, even
                // when transact or readException throws. Neither may be used after recycle.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Must come first, because the stub's enforceInterface reads this token before
                    // any argument.
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    // Nullable-parcelable encoding used throughout: a 1 followed by the entry's
                    // fields, or a lone 0 for null. For example, a null entry gives token then 0,
                    // and the stub passes null to the implementation.
                    if (entryKey != null) {
                        parcel.writeInt(1);
                        entryKey.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // The callback crosses as a binder reference, not by value; a null callback is
                    // written as a null binder.
                    parcel.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);

                    // Flags 0 makes the call synchronous: this thread blocks until the remote
                    // onTransact has filled the reply.
                    remote.transact(DownloadServiceStub.TRANSACTION_registerCallback, parcel, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply header. On
                    // success it only consumes the no-exception marker, so the result comes next.
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final DownloadEntry findEntry(DownloadEntry entryKey) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entryKey != null) {
                        parcel.writeInt(1);
                        entryKey.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    remote.transact(DownloadServiceStub.TRANSACTION_findEntry, parcel, reply, 0);
                    reply.readException();

                    // The reply uses the same presence flag: a 0 yields null without reading
                    // further; otherwise the entry is rebuilt from the remaining reply data.
                    return reply.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int addEntry(DownloadEntry entry) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entry != null) {
                        parcel.writeInt(1);
                        entry.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    remote.transact(DownloadServiceStub.TRANSACTION_addEntry, parcel, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int removeEntry(DownloadEntry entryKey) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entryKey != null) {
                        parcel.writeInt(1);
                        entryKey.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    remote.transact(DownloadServiceStub.TRANSACTION_removeEntry, parcel, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final DownloadEntry queryEntry(DownloadEntry entryKey, DownloadCallback downloadCallback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entryKey != null) {
                        parcel.writeInt(1);
                        entryKey.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    parcel.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);

                    remote.transact(DownloadServiceStub.TRANSACTION_queryEntry, parcel, reply, 0);
                    reply.readException();

                    return reply.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int unregisterCallback(DownloadEntry entryKey, DownloadCallback downloadCallback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entryKey != null) {
                        parcel.writeInt(1);
                        entryKey.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    parcel.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);

                    remote.transact(DownloadServiceStub.TRANSACTION_unregisterCallback, parcel, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int startDownloadTask(DownloadEntry entry, boolean startIt, String msg, PendingIntent pendingIntent)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entry != null) {
                        parcel.writeInt(1);
                        entry.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // The boolean goes as an int, 1 for true and 0 for false, and the stub treats
                    // any nonzero value as true.
                    parcel.writeInt(startIt ? 1 : 0);
                    // writeString accepts null, so a null message arrives as null through
                    // readString.
                    parcel.writeString(msg);

                    // The PendingIntent takes the same 1/0 presence prefix. The data after the
                    // token is therefore: flag and entry, startIt int, message string, then flag
                    // and intent.
                    if (pendingIntent != null) {
                        parcel.writeInt(1);
                        pendingIntent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    remote.transact(DownloadServiceStub.TRANSACTION_startDownloadTask, parcel, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int startDownload(DownloadEntry entry, PendingIntent pendingIntent) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);

                    if (entry != null) {
                        parcel.writeInt(1);
                        entry.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // Same layout as startDownloadTask without the boolean and the message: flag
                    // and entry, then flag and intent.
                    if (pendingIntent != null) {
                        parcel.writeInt(1);
                        pendingIntent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    remote.transact(DownloadServiceStub.TRANSACTION_startDownload, parcel, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
         * and same-process callers skip marshaling.
         */
        public DownloadServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder was attached in this
         * process, and otherwise a new proxy. In every non-null case the caller sees the same
         * IDownloadService type.
         */
        public static IDownloadService asInterface(IBinder service) {
            if (service == null) {
                return null;
            }

            // Non-null only when the binder is a local object attached under this exact
            // descriptor.
            IInterface localInterface = service.queryLocalInterface(DESCRIPTOR);

            // The instanceof test guards the cast in case an object of another type was attached
            // under the same descriptor.
            if (localInterface != null && localInterface instanceof IDownloadService) {
                return (IDownloadService) localInterface;
            } else {
                return new DownloadServiceProxy(service);
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing out this object is enough for remote clients
            // to reach onTransact.
            return this;
        }

        /**
         * Decodes one incoming call, returning true when the code is handled here and leaving
         * other codes to Binder. Each case reads arguments in the order the matching proxy wrote
         * them, then calls the subclass method. It then writes writeNoException before the result,
         * so the proxy's readException and following reads line up.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            DownloadEntry entry;
            int result;

            switch (code) {
                case TRANSACTION_registerCallback:
                    // Throws SecurityException, without calling the method, when the caller's
                    // token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);

                    // Mirrors the proxy: read the presence flag, then read the entry only when the
                    // flag is nonzero.
                    entry = data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null;

                    // The received binder is wrapped through DownloadCallbackStub.asInterface
                    // before the implementation sees it.
                    result = registerCallback(entry, DownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder()));

                    reply.writeNoException();
                    reply.writeInt(result);

                    break;

                case TRANSACTION_findEntry:
                    data.enforceInterface(DESCRIPTOR);

                    entry = findEntry(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null);

                    reply.writeNoException();

                    if (entry != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking this write as a return
                        // value, whereas the proxy writes arguments with 0.
                        entry.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    break;

                case TRANSACTION_addEntry:
                    data.enforceInterface(DESCRIPTOR);

                    result = addEntry(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null);

                    reply.writeNoException();
                    reply.writeInt(result);

                    break;

                case TRANSACTION_removeEntry:
                    data.enforceInterface(DESCRIPTOR);

                    result = removeEntry(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null);

                    reply.writeNoException();
                    reply.writeInt(result);

                    break;

                case TRANSACTION_queryEntry:
                    data.enforceInterface(DESCRIPTOR);

                    entry = queryEntry(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null,
                        DownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder()));

                    reply.writeNoException();

                    if (entry != null) {
                        reply.writeInt(1);
                        entry.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    break;

                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);

                    result = unregisterCallback(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null,
                        DownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder()));

                    reply.writeNoException();
                    reply.writeInt(result);

                    break;

                case TRANSACTION_startDownloadTask:
                    data.enforceInterface(DESCRIPTOR);

                    // Java evaluates arguments left to right, which keeps these reads in wire
                    // order: entry flag and entry, startIt int, message string, then intent flag
                    // and intent.
                    result = startDownloadTask(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null,
                        data.readInt() != 0 ? true : false,
                        data.readString(),
                        data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null);

                    reply.writeNoException();
                    reply.writeInt(result);

                    break;

                case TRANSACTION_startDownload:
                    data.enforceInterface(DESCRIPTOR);

                    result = startDownload(data.readInt() != 0 ? DownloadEntry.CREATOR.createFromParcel(data) : null,
                        data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null);

                    reply.writeNoException();
                    reply.writeInt(result);

                    break;

                // Answers the framework's descriptor query. It calls neither enforceInterface nor
                // writeNoException; the reply is just the descriptor string.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;

                default:
                    // Any code not listed above goes to Binder's default handling, and its return
                    // value is passed back as is.
                    return super.onTransact(code, data, reply, flags);
            }

            // Reached only for codes handled by a case above, telling the framework the reply was
            // produced here.
            return true;
        }
    }

}
