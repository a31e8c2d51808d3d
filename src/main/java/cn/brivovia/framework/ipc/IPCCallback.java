package cn.brivovia.framework.ipc;

import android.os.Bundle;

import unnamed.BusinessCallback;

/**
 * Base for callbacks passed across processes; subclasses supply onCallback.
 */
public abstract class IPCCallback extends BusinessCallback.Stub {
    @Override
    public abstract void onCallback(Bundle data);
}
