package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface. Transaction 1 is isEnabled and transaction 2 is getClientId.
 */
public interface CmnsClient extends IInterface {

    public abstract boolean isEnabled()
            throws RemoteException;

    public abstract String getClientId()
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements CmnsClient {

        /**
         * Returns the local object for an in-process binder. Otherwise it wraps the binder in a
         * proxy. A null binder gives null.
         */
        public static CmnsClient asInterface(IBinder paramIBinder) {
            Object localObject;
            if (paramIBinder == null) {
                localObject = null;
            } else {
                IInterface localIInterface = paramIBinder.queryLocalInterface("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                if ((localIInterface != null) && ((localIInterface instanceof CmnsClient))) {
                    localObject = (CmnsClient) localIInterface;
                } else {
                    localObject = new Proxy2(paramIBinder);
                }
            }
            return (CmnsClient) localObject;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException {
            boolean retValue = true;
            // Codes must match the Proxy2 calls. The descriptor token is checked before any work
            // is done.
            switch (paramInt1) {
                case 2:
                    paramParcel1.enforceInterface("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    String clientId = getClientId();
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(clientId);
                    break;
                case 1:
                    paramParcel1.enforceInterface("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    boolean isEnabled = isEnabled();
                    paramParcel2.writeNoException();
                    // A boolean is sent as an int. Proxy2 reads 0 as false and any other value as
                    // true.
                    paramParcel2.writeInt(isEnabled ? 1 : 0);
                    break;
                // This is the standard INTERFACE_TRANSACTION code. It replies with the descriptor
                // only.
                case 1598968902:
                    paramParcel2.writeString("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    break;
                default:
                    retValue = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            }
            return retValue;
        }

        static final class Proxy2 implements CmnsClient {

            private IBinder remote;

            Proxy2(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getClientId()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    // Flag 0 makes this a blocking two-way call. readException rethrows any error
                    // sent by the remote side.
                    this.remote.transact(2, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return localParcel2.readString();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public boolean isEnabled()
                    throws RemoteException {
                boolean isEnabled = true;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
                    this.remote.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int localInt = localParcel2.readInt();
                    // Any non-zero reply counts as enabled.
                    if (localInt == 0) {
                        isEnabled = false;
                    }
                    return isEnabled;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
