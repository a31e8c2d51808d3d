/*
 * Declares a Binder interface with two calls, isEnabled and getClientId, plus the usual Stub and
 * Proxy pair. Stub.asInterface returns the local object when the binder lives in this process and
 * otherwise wraps it in a Proxy that marshals each call into a Parcel transaction. Stub.onTransact
 * is the receiving side: it checks the interface token, calls the concrete implementation and
 * writes the reply in the order Proxy reads it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CmnsClient extends IInterface {

    public abstract boolean isEnabled()
            throws RemoteException;

    public abstract String getClientId()
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements CmnsClient {

        /**
         * A null binder gives null. The local object is used only when it is registered under the
         * same descriptor string and implements CmnsClient; any other binder is wrapped in a new
         * Proxy.
         */
        public static CmnsClient asInterface(IBinder binder) {
            Object client;
            if (binder == null) {
                client = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                if ((localInterface != null) && ((localInterface instanceof CmnsClient))) {
                    client = (CmnsClient) localInterface;
                } else {
                    client = new Proxy(binder);
                }
            }
            return (CmnsClient) client;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean retValue = true;
            // Codes must match the Proxy calls. The descriptor token is checked before any work
            // is done.
            switch (code) {
                case 2:
                    data.enforceInterface("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    String clientId = getClientId();
                    reply.writeNoException();
                    reply.writeString(clientId);
                    break;
                case 1:
                    data.enforceInterface("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    boolean isEnabled = isEnabled();
                    reply.writeNoException();
                    // A boolean is sent as an int. Proxy reads 0 as false and any other value as
                    // true.
                    reply.writeInt(isEnabled ? 1 : 0);
                    break;
                // This code replies with the descriptor string and, unlike codes 1 and 2, reads no
                // interface token from data.
                case 1598968902:
                    reply.writeString("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    break;
                default:
                    // Unknown codes go to Binder's default handling, and its return value is
                    // passed back to the caller.
                    retValue = super.onTransact(code, data, reply, flags);
            }
            return retValue;
        }

        static final class Proxy implements CmnsClient {

            private IBinder remote;

            /**
             * Keeps the remote binder; asBinder hands back this same object.
             */
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getClientId()
                    throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows any exception the remote side wrote before the
                    // result, matching the writeNoException then value order in onTransact.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled()
                    throws RemoteException {
                boolean isEnabled = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (result == 0) {
                        isEnabled = false;
                    }
                    return isEnabled;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
