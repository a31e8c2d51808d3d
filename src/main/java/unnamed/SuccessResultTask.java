/*
 * Main-thread task that hands a successful fix to an IResultListener as a Bundle holding only
 * location_info; unlike FailureResultTask it carries no location_state_code or location_state_msg
 * keys.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

final class SuccessResultTask implements Runnable {
    final LocationFetchController controller;
    final NGLocationInfo info;
    final IResultListener listener;

    SuccessResultTask(LocationFetchController controller, NGLocationInfo info, IResultListener listener) {
        this.controller = controller;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("location_info", this.info);
        this.listener.onResult(bundle);
    }
}
