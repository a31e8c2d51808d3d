/*
 * Adapts LocationFetcher results for an IResultListener by posting a SuccessResultTask or
 * FailureResultTask through ThreadPools.postToMain, so the listener runs on the main thread rather
 * than on the thread delivering the location.
 */
package unnamed;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

final class ForceLocationCallback implements LocationListener {
    final LocationFetchController controller;
    final IResultListener listener;

    ForceLocationCallback(LocationFetchController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onLocationUpdate(NGLocationInfo info) {
        // Each call builds a new task, so every delivered update reaches the listener separately.
        ThreadPools.postToMain(new SuccessResultTask(this.controller, info, this.listener));
    }

    @Override
    public final void onLocationFailed(NGLocationInfo info, int stateCode, String stateMsg) {
        ThreadPools.postToMain(new FailureResultTask(this.controller, stateCode, stateMsg, info, this.listener));
    }
}
