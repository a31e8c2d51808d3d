/*
 * Defines the result callback passed across processes, together with the Binder plumbing that
 * carries it. Stub is the receiving side: it registers itself under a descriptor string, and
 * onTransact turns a transaction with code 1 into an onCallback call. Proxy is the sending side
 * that asInterface returns for a Binder living in another process. It writes the descriptor, a
 * presence marker and the Bundle into a Parcel and transacts with code 1. Both sides must use the
 * same descriptor and code for a call to be delivered.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC参数的回调
 *
 */
public interface IpcCallback extends IInterface {

    /**
     * 回调方法
     * @param result
     * @throws RemoteException
     */
    public void onCallback(Bundle result) throws RemoteException;

    /**
     * 继承Binder，实现IpcCallback
     *
     */
    public static abstract class Stub extends Binder implements IpcCallback {
        /**
         * Both sides write and check this exact string, so calls fail with any peer built with a
         * different value.
         */
        private static final String DESCRIPTOR = "cn.brivovia.framework.ipc.IIPCCallback";
        /**
         * 构造函数
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // Binder is used in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 转成IpcCallback
         *
         * @param obj 参数
         * @return 转化后的IpcCallback
         */
        public static IpcCallback asInterface(IBinder obj) {
            // A null Binder gives a null callback rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A Binder from this process yields the local object, so calls stay direct; otherwise
            // a Proxy wraps it and calls go through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IpcCallback))) {
                return ((IpcCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCallback: {
                    // enforceInterface checks that the caller wrote the same descriptor first, and
                    // throws if it did not.
                    data.enforceInterface(DESCRIPTOR);
                    // 收到返回数据
                    Bundle _arg0;
                    // Reads the 1/0 presence marker that Proxy.onCallback writes before the
                    // Bundle.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // writeNoException after the call tells the Proxy side that the call finished
                    // normally.
                    this.onCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code other than 1 and the interface query falls to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * asInterface 返回的远程代理
         */
        static final class Proxy implements IpcCallback {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * 使用parcel传递数据，调用远程的onCallback
             * @param result
             * @throws RemoteException
             */
            public void onCallback(android.os.Bundle result) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token must come first, since the Stub side calls enforceInterface before
                    // it reads anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the calling thread waits until the
                    // receiver finishes and replies.
                    remote.transact(Stub.TRANSACTION_onCallback, data, reply, 0);
                    // Rethrows on this side any exception that the Stub side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both Parcels come from a pool and are given back in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Transaction code 1; Stub.onTransact and Proxy.onCallback must agree on it.
         */
        static final int TRANSACTION_onCallback = 1;

    }
}
