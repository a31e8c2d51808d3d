/*
 * Bound service in the background process that sets up a two-way Messenger link with the
 * foreground. On bind it returns a BackProcProxyImpl binder, takes the foreground Messenger from
 * the intent, and replies with its own Messenger wrapping a MessengerHandler for this service.
 * Unbinding drops both the binder and the foreground Messenger. The static accessors let other
 * code read and set the service's IpcCommandHandler.
 */
package cn.brivovia.framework.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import unnamed.BackProcProxyImpl;
import unnamed.IpcCommandHandler;
import unnamed.Logger;
import unnamed.MessengerHandler;

@Deprecated
public class BackProcMessenger extends Service {
    private IBinder binder;
    /**
     * Static, so it is shared by every instance and cleared by any unbind.
     */
    private static Messenger foreMessenger;
    private Handler handler = new MessengerHandler(this);
    private IpcCommandHandler ipcStub;


    public static IpcCommandHandler getIpcStub(BackProcMessenger busines) {
        return busines.ipcStub;
    }

    public static IpcCommandHandler setIpcStub(BackProcMessenger busines, IpcCommandHandler ic) {
        busines.ipcStub = ic;
        return ic;
    }


    @Override
    public void onCreate() {
        Logger.info("Ipc#BackProcMessage onCreate");
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("Ipc#BackProcMessage onBind");
        binder = new BackProcProxyImpl();
        foreMessenger = intent.getParcelableExtra("fore_messenger");
        // Without a fore_messenger extra the bind still succeeds, but nothing is sent back.
        if (null != foreMessenger) {
            // report the back messenger to the foreground process
            Message temp = Message.obtain(null, 10002);
            Bundle bundle = new Bundle();
            bundle.putParcelable("back_messenger", new Messenger(handler));
            temp.setData(bundle);
            try {
                foreMessenger.send(temp);
            } catch (RemoteException e) {
                Logger.error("Ipc#Messenger:onBind error in background process# exception: " + e);
            }
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        binder = null;
        foreMessenger = null;
        Logger.debug("IPC#BackProcMessenger onUnbind", new Object[0]);
        return super.onUnbind(intent);
    }
}
