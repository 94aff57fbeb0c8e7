/*
 * Defines a Binder interface with one remote call, setCallback, which passes an ISitsCallback
 * across processes and returns a boolean. Stub is the receiving side: a service subclasses it and
 * implements setCallback, and onTransact unpacks incoming Parcels and calls that method. Proxy is
 * the calling side: it packs the callback's binder into a Parcel, sends it with transact and reads
 * the boolean reply. asInterface decides which side a client uses, so in-process callers skip
 * Parcel marshalling entirely. Proxy and onTransact must write and read the Parcel fields in the
 * same order for a call to succeed.
 */
package com.solderel.sits.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISitsService extends IInterface {
    public static abstract class Stub extends Binder implements ISitsService {
        private static final String DESCRIPTOR = "com.solderel.sits.interfaces.ISitsService";
        /**
         * Only transaction code handled besides INTERFACE_TRANSACTION; Proxy sends this same value
         * so both ends match.
         */
        static final int TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that forwards calls through the binder.
         */
        public static ISitsService asInterface(IBinder obj) {
            ISitsService ret = null;
            if (obj != null) {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if ((iin != null) && (iin instanceof ISitsService)) {
                    ret = (ISitsService) iin;
                } else {
                    ret = new ISitsService.Stub.Proxy(obj);
                }
            }
            return ret;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the same string Proxy writes
                    // as its interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setCallback: {
                    // Checks the interface token that Proxy wrote first; a Parcel from a different
                    // interface is rejected here before any data is read.
                    data.enforceInterface(DESCRIPTOR);
                    ISitsCallback _arg0;
                    // The binder read here is the one Proxy wrote, possibly null, and is wrapped
                    // back into an ISitsCallback before the subclass sees it.
                    _arg0 = ISitsCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = setCallback(_arg0);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISitsService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean setCallback(ISitsCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than failing, and arrives on
                    // the receiving side as null.
                    _data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    // Flags 0 makes this a blocking call that waits for onTransact to fill the
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 that onTransact writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both Parcels are recycled even if transact or readException throws, so the
                    // pooled Parcels are always returned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public boolean setCallback(ISitsCallback callback)
            throws RemoteException;
}
