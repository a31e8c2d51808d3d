/*
 * Runnable that hands an IPC bundle and its callback to the business handler registered on a pipe
 * under a given name.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.ProcessPipe;

public final class BusinessTask implements Runnable {
    final ProcessPipe pipe;
    final Bundle bundle;
    final String businessName;
    final IpcCallback callback;

    public BusinessTask(ProcessPipe pipe, Bundle bundle, String businessName, IpcCallback callback) {
        this.pipe = pipe;
        this.bundle = bundle;
        this.businessName = businessName;
        this.callback = callback;
    }

    public final void run() {
        // Sets the bundle's class loader to this class's loader first, so Parcelable values in the
        // bundle can be rebuilt with app classes when the handler reads them.
        this.bundle.setClassLoader(getClass().getClassLoader());
        this.pipe.getBusinessInstance(this.businessName).handleBusiness(this.bundle, this.callback);
    }
}
