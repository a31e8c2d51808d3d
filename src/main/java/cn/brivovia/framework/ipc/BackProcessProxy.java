/*
 * Bound service whose binder is a ProcessPipe, plus static helpers that send requests through the
 * remote stub held by that pipe. The stub reaches the pipe through setRemoteStub and is copied
 * into remoteStub on first use; until then both send methods fail. onUnbind clears the pipe, the
 * stub and the connected flag together.
 */
package cn.brivovia.framework.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.brivovia.framework.adapter.BroadcastManager;

import unnamed.IpcCallback;
import unnamed.BusinessHandler;
import unnamed.Logger;
import unnamed.RemoteProxyInterface;

public class BackProcessProxy extends Service {

	private static RemoteProxyInterface remoteStub;

	private static boolean connected = false;
	
	private static IBinder pipeBinder;

	/**
	 * Returns true only when the stub exists and send returned without throwing; any Throwable is
	 * swallowed, so a false result is the only sign of failure.
	 */
	public static boolean sendAsync(Class<? extends BusinessHandler> businessClz, IpcCallback callback,
			Bundle data) {
		if (null == remoteStub && pipeBinder != null) {
			remoteStub = ((ProcessPipe) pipeBinder).mRemote;
		}
		boolean success = false;
		if (remoteStub != null) {
			try {
				remoteStub.send(businessClz.getCanonicalName(), data,
						callback);
				success = true;
			} catch (Throwable e) {
			}
		} else {
			Logger.debug("BackProcessProxy# mForeProcessPipe == null", new Object[0]);
		}
		return success;
	}
	
	/**
	 * Never returns null: when no stub is available or the call throws, an empty Bundle comes back
	 * instead.
	 */
	public static Bundle sendSync(Class<? extends BusinessHandler> businessClz,Bundle data){
		if (null == remoteStub && pipeBinder != null) {
			remoteStub = ((ProcessPipe) pipeBinder).mRemote;
		}
		Bundle rlt;
		if (remoteStub != null) {
			try {
				rlt = remoteStub.sendSync(businessClz.getCanonicalName(), data);
			} catch (Throwable e) {
				rlt = new Bundle();
				data.putBoolean("ipc_error", true);
			}
		} else {
			Logger.debug("BackProcessProxy# mForeProcessPipe == null", new Object[0]);
			rlt = new Bundle();
			data.putBoolean("ipc_error", true);
		}
		
		return rlt;
	}
	
	public static boolean isConnected(){
	    return connected;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The :core process starts with this service: it watches package installs and removals, storage and the
		// network, and tells the UI process over IPC.
		new BroadcastManager().register();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("IPC#BackProcessProxy onBind", new Object[0]);
		pipeBinder = new ProcessPipe();
		connected = true;
		return pipeBinder;

	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug("IPC#BackProcessProxy onUnbind", new Object[0]);
		pipeBinder = null;
		remoteStub = null;
		connected = false;
		return super.onUnbind(intent);
	}
}
