/*
 * Declares the remote interface of the background process and the Binder stub that unmarshals
 * calls to it. The interface covers installed-game queries and typed key/value reads and writes.
 * Stub.onTransact matches each transaction code, checks the descriptor, reads the arguments in
 * order from the data Parcel, calls the method and writes the result to the reply. A caller must
 * write the descriptor and then the arguments in exactly the order each case reads them. Codes 3
 * and 5 to 16 call no method at all.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

import java.util.Map;

/**
 * 对外暴露的进程间通讯接口
 *
 */
public interface RemoteProxy extends IInterface {
	/**
	 * Stub is abstract: a subclass supplies the methods, and this class turns each incoming
	 * transaction into a call to one of them.
	 */
	public static abstract class Stub extends Binder implements RemoteProxy {
	    
	    /**
	     * Must match the token that callers write; enforceInterface throws on any other value.
	     */
	    private static final String DESCRIPTOR = "cn.brivovia.framework.ipc.IBackProcProxy";
	    
		public Stub() {
		    // attachInterface records this object and its descriptor so that queryLocalInterface
		    // finds it for callers in the same process.
		    this.attachInterface(this, DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code) {
			// Answers the standard interface query with the descriptor, so a peer can check which
			// interface it has reached.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// Code 1 takes no arguments. The map is written with writeMap, so every key and value
			// in it must be a type that Parcel can write.
			case TRANSACTION_getInstalledGameListMap: {
			    data.enforceInterface(DESCRIPTOR);
                Map localstart = getInstalledGameListMap();
                reply.writeNoException();
                reply.writeMap(localstart);
                return true;
			}
			// Code 2 reads a package name and replies with a 1/0 presence marker, followed by the
			// removed game when there is one.
			case TRANSACTION_removeInstalledGame: {
			    data.enforceInterface(DESCRIPTOR);
			    String _arg0;
			    _arg0 = data.readString();
                InstalledGameInfo localstart = removeInstalledGame(_arg0);
                reply.writeNoException();
                if (localstart != null) {
                    reply.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return
                    // value.
                    localstart.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
			}
			// 以下未实现的调用仅读取参数，返回默认值
			case 0x00000003: {
			    // Code 3 consumes two strings and replies with only the no-exception header.
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readString();
			    reply.writeNoException();
			    return true;
			}
			// Code 4: the two strings read here are never passed on, because getEmptyString takes
			// no arguments.
			case TRANSACTION_getEmptyString: {
			    data.enforceInterface(DESCRIPTOR);
			    String _arg0;
			    _arg0 = data.readString();
			    String _arg1;
			    _arg1 = data.readString();
			    String start = getEmptyString();
			    reply.writeNoException();
			    reply.writeString(start);
			    return true;
			}
			// Codes 5, 7, 9 and 11 reply with no value. Codes 6, 8, 10 and 12 read the same
			// argument types as the code before them and reply with a zero of that type: int,
			// long, int and float.
			case 0x00000005: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readInt();
			    reply.writeNoException();
			    return true;
			}
			case 0x00000006: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readInt();
			    reply.writeNoException();
			    reply.writeInt(0);
			    return true;
			}
			case 0x00000007: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readLong();
			    reply.writeNoException();
			    return true;
			}
			case 0x00000008: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readLong();
			    reply.writeNoException();
			    reply.writeLong(0L);
			    return true;
			}
			case 0x00000009: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readInt();
			    reply.writeNoException();
			    return true;
			}
			case 0x0000000a: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readInt();
			    reply.writeNoException();
			    reply.writeInt(0);
			    return true;
			}
			case 0x0000000b: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readFloat();
			    reply.writeNoException();
			    return true;
			}
			case 0x0000000c: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    data.readFloat();
			    reply.writeNoException();
			    reply.writeFloat(0.0F);
			    return true;
			}
			// Codes 13 and 14 take no arguments and reply with no value; code 15 replies with int
			// 0.
			case 0x0000000d:
			    data.enforceInterface(DESCRIPTOR);
			    reply.writeNoException();
			    return true;
			case 0x0000000e:
			    data.enforceInterface(DESCRIPTOR);
			    reply.writeNoException();
			    return true;
			case 0x0000000f:
			    data.enforceInterface(DESCRIPTOR);
			    reply.writeNoException();
			    reply.writeInt(0);
			    return true;
			// Code 16 reads one string and replies with no value.
			case 0x00000010: {
			    data.enforceInterface(DESCRIPTOR);
			    data.readString();
			    reply.writeNoException();
			    return true;
			}
			// Code 17 is the one-argument getString; the overload with a default value uses code
			// 21.
			case TRANSACTION_getString: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				String start = getString(_arg0);
				reply.writeNoException();
				reply.writeString(start);
				return true;
			}
			// Code 18 reads the key and then the value, which is the order callers must write
			// them.
			case TRANSACTION_putInt: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                putInt(_arg0, data.readInt());
                reply.writeNoException();
                return true;
            }
            // Code 19: the caller's default travels in the request, and the int that getInt
            // returns comes back in the reply.
            case TRANSACTION_getInt: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                int _arg1 = data.readInt();
                int result = getInt(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Code 20: either string may be null, since readString returns null for a string
            // written as null.
            case TRANSACTION_putString: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                putString(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStringWithDefault: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String result = getString(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Code 22: booleans travel as ints, and any non-zero value reads as true.
            case TRANSACTION_putBoolean: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                boolean _arg1;
                _arg1 = 0 != data.readInt();
                putBoolean(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getBoolean: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                boolean _arg1;
                _arg1 = 0 != data.readInt();
                boolean result = getBoolean(_arg0, _arg1);
                reply.writeNoException();
                // Code 23 sends the boolean result back as 1 or 0.
                reply.writeInt((result?1:0));
                return true;
            }
            // Code 24 reads the key and then the default long, and replies with the long that
            // getLong returns.
            case TRANSACTION_getLong: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                long _arg1 = data.readLong();
                long result  = getLong(_arg0, _arg1);
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case TRANSACTION_putLong: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                putLong(_arg0, data.readLong());
                reply.writeNoException();
                return true;
            }
            // Code 26 replies with a 1/0 presence marker before the info, so a null result costs a
            // single int.
            case TRANSACTION_getUserCenterInfo: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                UserCenterInfo result  = getUserCenterInfo(_arg0);
                reply.writeNoException();
                if ((result!=null)) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_putUserCenterInfo: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                UserCenterInfo _arg1;
                // Code 27: the caller must write the same 1/0 marker before the info; a 0 passes
                // null to putUserCenterInfo.
                if ((0!=data.readInt())) {
                    _arg1 = UserCenterInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                putUserCenterInfo(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
			default:
				break;
			}
				
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes run from 1 to 27 with no gaps; 3 and 5 to 16 have no named constant and are
		 * matched by their literal value.
		 */
		static final int TRANSACTION_getInstalledGameListMap = 0x00000001;
		static final int TRANSACTION_removeInstalledGame = 0x00000002;
		static final int TRANSACTION_getEmptyString = 0x00000004;
		static final int TRANSACTION_getString = 0x00000011;
		static final int TRANSACTION_putInt = 0x00000012;
		static final int TRANSACTION_getInt = 0x00000013;
		static final int TRANSACTION_putString = 0x00000014;
		static final int TRANSACTION_getStringWithDefault = 0x00000015;
		static final int TRANSACTION_putBoolean = 0x00000016;
		static final int TRANSACTION_getBoolean = 0x00000017;
		static final int TRANSACTION_getLong = 0x00000018;
		static final int TRANSACTION_putLong = 0x00000019;
		static final int TRANSACTION_getUserCenterInfo = 0x0000001a;
		static final int TRANSACTION_putUserCenterInfo = 0x0000001b;

	}
	
    /**
     * When a call arrives from another process through transact, Stub.onTransact runs each method
     * below on a Binder thread of the serving process.
     */
    Map getInstalledGameListMap ();

    /**
     * May return null; Stub then sends only the 0 marker.
     */
    InstalledGameInfo removeInstalledGame(String packageName);

    /**
     * Stub reads two string arguments for this call even though the method takes none.
     */
    String getEmptyString();

    String getString(String key);

    void putInt(String key, int value);

    int getInt(String key, int defValue);

    void putString(String key, String value);

    /**
     * Has the same name as the one-argument getString but uses its own transaction code, 21.
     */
    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    UserCenterInfo getUserCenterInfo(String key);

    /**
     * value is null when the caller sent the 0 marker.
     */
    void putUserCenterInfo(String key, UserCenterInfo value);
}
