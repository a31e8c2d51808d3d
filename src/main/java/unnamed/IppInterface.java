/*
 * A one-method Binder interface that carries a string across processes. asInterface returns the
 * local object when the binder is in-process, otherwise it wraps the binder in a proxy. The proxy
 * writes the interface token and the message into a parcel and sends transaction code 1. On the
 * receiving side, onTransact checks the token, reads the string and calls send.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IppInterface extends IInterface {



    abstract class IppInterfaceStub extends Binder implements IppInterface {
        public static IppInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface anInterface = binder
                    .queryLocalInterface("org.rome.android.ipp.binder.aidl.IppInterface");
            // A non-null local interface means caller and stub share a process, so calls skip
            // parceling entirely.
            if (anInterface != null && anInterface instanceof IppInterface) {
                return (IppInterface) anInterface;
            }
            return new IppInterfaceProxy(binder); // 返回代理
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes other than the descriptor query and 1 fall through to Binder's default
            // handling.
            switch (code) {
                case INTERFACE_TRANSACTION: // 查询AIDL接口描述符，有一个默认的实现
                    reply.writeString("org.rome.android.ipp.binder.aidl.IppInterface");
                    return true;
                case 1: { // 调用send方法
                    // 该方法将会在此Stub类中实现，以便处理Client进程中代理对象的远程调用请求
                    data.enforceInterface("org.rome.android.ipp.binder.aidl.IppInterface");
                    this.send(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * 远程调用的代理类
         */
        static final class IppInterfaceProxy implements IppInterface {
            private IBinder remote;

            IppInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }


            @Override
            public final void send(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.rome.android.ipp.binder.aidl.IppInterface");
                    data.writeString(message);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on the calling side any exception the remote side recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a shared pool, so they are returned in finally even
                    // when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void send(String message) throws RemoteException;
}
