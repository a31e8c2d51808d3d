/*
 * Main-thread task that packs a location failure into a Bundle for an IResultListener under
 * location_state_code, location_state_msg and location_info; the location callbacks post it from
 * onLocationFailed.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

final class FailureResultTask implements Runnable {
    final LocationFetchController controller;
    final int stateCode;
    final String stateMsg;
    final NGLocationInfo info;
    final IResultListener listener;

    FailureResultTask(LocationFetchController controller, int stateCode, String stateMsg, NGLocationInfo info, IResultListener listener) {
        this.controller = controller;
        this.stateCode = stateCode;
        this.stateMsg = stateMsg;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("location_state_code", this.stateCode);
        bundle.putString("location_state_msg", this.stateMsg);
        // info is null when the failure came from LocationFetcher's error-code path or its
        // timeout, so location_info then holds null.
        bundle.putParcelable("location_info", this.info);
        this.listener.onResult(bundle);
    }
}
