/*
 * Passes LocationFetcher results on to an IResultListener: onLocationUpdate posts a
 * SuccessResultTask and onLocationFailed a FailureResultTask, both via ThreadPools.postToMain,
 * carrying the stored controller and listener.
 */
package unnamed;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

final class PassivityLocationCallback implements LocationListener {
    final LocationFetchController controller;
    final IResultListener listener;

    PassivityLocationCallback(LocationFetchController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onLocationUpdate(NGLocationInfo info) {
        // Builds a fresh task per call, so each update LocationFetcher delivers reaches the
        // listener.
        ThreadPools.postToMain(new SuccessResultTask(this.controller, info, this.listener));
    }

    @Override
    public final void onLocationFailed(NGLocationInfo info, int stateCode, String stateMsg) {
        ThreadPools.postToMain(new FailureResultTask(this.controller, stateCode, stateMsg, info, this.listener));
    }
}
