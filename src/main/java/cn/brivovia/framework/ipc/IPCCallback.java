/*
 * Abstract base for IPC callbacks; subclasses must implement onCallback.
 */
package cn.brivovia.framework.ipc;

import android.os.Bundle;

import unnamed.IpcCallback;

public abstract class IPCCallback extends IpcCallback.Stub {
    @Override
    public abstract void onCallback(Bundle data);
}
