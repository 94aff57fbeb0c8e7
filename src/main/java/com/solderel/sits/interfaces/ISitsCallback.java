/*
 * Defines the notices a service sends to a client screen (shop left, shop entered, nearest beacon)
 * and the Binder code that carries them between processes. A receiver extends Stub and implements
 * the three methods, and Stub.onTransact unpacks each incoming parcel into a call to one of them.
 * A sender wraps the receiver's IBinder with Stub.asInterface, which returns either the local Stub
 * itself or a Proxy whose methods pack their arguments and transact. Both sides share the
 * TRANSACTION_ codes and the DESCRIPTOR token, so they must also agree on each method's argument
 * order.
 */
package com.solderel.sits.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the service tells a screen about the shop and its beacons.
 */
public interface ISitsCallback extends IInterface {
    public static abstract class Stub extends Binder implements ISitsCallback {
        private static final String DESCRIPTOR = "com.solderel.sits.interfaces.ISitsCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and both Proxy and onTransact use these
         * constants, so renumbering one side alone would send calls to the wrong method.
         */
        static final int TRANSACTION_exitTheShop = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_enterTheShop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_nearestBeacon = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // caller and the receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISitsCallback asInterface(IBinder obj) {
            ISitsCallback ret = null;
            if (obj != null) {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A local hit is used directly, so those calls skip parceling; any other binder
                // gets a Proxy, and a null binder gives null.
                if ((iin != null) && (iin instanceof ISitsCallback)) {
                    ret = (ISitsCallback) iin;
                } else {
                    ret = new ISitsCallback.Stub.Proxy(obj);
                }
            }
            return ret;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_exitTheShop: {
                    // enforceInterface checks the token that Proxy.call writes first, and throws
                    // SecurityException on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    exitTheShop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enterTheShop: {
                    data.enforceInterface(DESCRIPTOR);
                    // Values are read in the order Proxy.enterTheShop writes them: the int id, the
                    // string, then the flag as an int where any nonzero value means true.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    enterTheShop(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_nearestBeacon: {
                    data.enforceInterface(DESCRIPTOR);
                    nearestBeacon(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISitsCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void exitTheShop() throws RemoteException {
                call(Stub.TRANSACTION_exitTheShop, Parcel.obtain());
            }

            public void enterTheShop(int shopId, String shopMessage, boolean isLimitedOffer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInt(shopId);
                _data.writeString(shopMessage);
                _data.writeInt(isLimitedOffer ? 1 : 0);
                call(Stub.TRANSACTION_enterTheShop, _data);
            }

            public void nearestBeacon(int beaconId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInt(beaconId);
                call(Stub.TRANSACTION_nearestBeacon, _data);
            }

            /**
             * The arguments are written after the interface token, in the order onTransact reads
             * them.
             */
            private void call(int code, Parcel args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.appendFrom(args, 0, args.dataSize());
                    // Flags 0 make this a two-way call that blocks until the receiver returns;
                    // readException then rethrows any exception the receiver wrote into the reply.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    // args is recycled here as well, so a caller must not touch its parcel after
                    // call; exitTheShop's empty parcel is freed the same way.
                    args.recycle();
                }
            }
        }
    }

    void exitTheShop() throws RemoteException;

    void enterTheShop(int shopId, String shopMessage, boolean isLimitedOffer) throws RemoteException;

    void nearestBeacon(int beaconId) throws RemoteException;
}
