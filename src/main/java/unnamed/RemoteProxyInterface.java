/*
 * Defines a Binder interface with three calls and both ends of its transport: Stub receives
 * transactions and unpacks them into calls on its own implementation, while Proxy packs calls into
 * Parcels and sends them to a remote IBinder. Both ends rely on the same wire layout: interface
 * token, then the fields in a fixed order, with each Bundle preceded by an int marker, 1 if
 * present and 0 if null. asInterface picks between the in-process stub and a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteProxyInterface extends IInterface {
    /**
     * The callback travels as a binder alongside the name and bundle; nothing is returned to the
     * caller.
     */
    void send(String name, Bundle bundle, IpcCallback callback) throws RemoteException;//AIDL

    Bundle sendSync(String name, Bundle bundle) throws RemoteException;//AIDL

    void setRemoteStub(RemoteProxyInterface remoteStub) throws RemoteException;//AIDL

    public abstract class Stub extends Binder implements RemoteProxyInterface {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in Stub, so both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "cn.brivovia.framework.ipc.IPipe";
        /**
         * onTransact switches on the literals 1 to 3, which must stay equal to these constants.
         */
        static final int TRANSACTION_send = 1;
        static final int TRANSACTION_sendSync = 2;
        static final int TRANSACTION_setRemoteStub = 3;

        /**
         * Registering the descriptor lets queryLocalInterface return this stub within the same
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteProxyInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A Stub in the same process is returned as is, so calls run directly without
            // parcelling. A remote binder is wrapped in a Proxy, and a null binder gives null.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof RemoteProxyInterface)) {
                return new Proxy(binder);
            }
            return (RemoteProxyInterface) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // Marker example: an incoming int 0 gives a null Bundle and nothing further is
                    // read; a non-zero marker is followed by the Bundle itself.
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    send(name, args, IpcCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String syncName = data.readString();
                    Bundle syncArgs = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = sendSync(syncName, syncArgs);
                    reply.writeNoException();
                    // The result uses the same presence marker, which Proxy.sendSync reads after
                    // readException.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The incoming binder goes through asInterface, so a local stub comes back as
                    // itself, a remote one as a Proxy, and a null binder as null.
                    setRemoteStub(asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Replies with the descriptor alone, with no enforceInterface check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements RemoteProxyInterface {
            /**
             * The remote binder that every call is sent to; asBinder hands it back.
             */
            private IBinder delegate;

            Proxy(IBinder remote) {
                delegate = remote;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return delegate;
            }

            @Override
            public final void send(String name, Bundle args, IpcCallback callback) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking call; readException rethrows an exception
                    // reported by the remote side, and Stub writes writeNoException on success.
                    delegate.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final Bundle sendSync(String name, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    delegate.transact(2, data, reply, 0);
                    reply.readException();
                    // A reply marker of 0 yields null, mirroring Stub's handling of a null result.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setRemoteStub(RemoteProxyInterface stub) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null stub is sent as a null binder, which Stub's asInterface turns back
                    // into null.
                    data.writeStrongBinder(stub != null ? stub.asBinder() : null);
                    delegate.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
