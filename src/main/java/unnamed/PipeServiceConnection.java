/*
 * Receives bind results for a ForeProcessProxy and updates its shared connection state. On connect
 * it wraps the service Binder, gives the remote side a local ProcessPipe and marks the owner
 * connected; on disconnect it resets the owner. Either way of ending onServiceConnected wakes any
 * ConnectTask waiting on the owner's lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.brivovia.framework.ipc.ProcessPipe;

final class PipeServiceConnection implements ServiceConnection {
    final ForeProcessProxy owner;
    PipeServiceConnection(ForeProcessProxy owner) {
        this.owner = owner;
    }
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ForeProcessProxy.remoteService = RemoteProxyInterface.Stub.asInterface(iBinder);
        if (ForeProcessProxy.processPipe == null) {
            // The pipe is static on ForeProcessProxy, so one instance is reused across reconnects
            // until a reset clears it.
            ForeProcessProxy.processPipe = new ProcessPipe();
        }
        try {
            ForeProcessProxy.remoteService.setRemoteStub(ForeProcessProxy.processPipe);
            owner.connected = true;
            owner.connectState = 1;
            Logger.info("ForeProcessProxy# ServiceConnection success");
            if (owner.connectListener != null) {
                owner.connectListener.onConnected();
            }
        } catch (Throwable t) {
            ForeProcessProxy.resetConnection(owner);
            // After a failed setup the owner is back at -1, and a bare connect task will then
            // queue one more attempt.
            owner.reconnectPending = true;
        }
        // Notifies after both success and failure, so a ConnectTask waiting on the lock always
        // wakes up.
        synchronized (owner.connectLock) {
            owner.connectLock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.info("ForeProcessProxy# onServiceDisconnected");
        ForeProcessProxy.resetConnection(owner);
        // Each disconnect is counted under IPCConnFailCount.
        PerformanceStat.getInstance().addValue("IPCConnFailCount", 1L, true);
    }
}
