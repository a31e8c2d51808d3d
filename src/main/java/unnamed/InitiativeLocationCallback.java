/*
 * Turns a LocationListener callback into an IResultListener result: a fix becomes a
 * SuccessResultTask and a failure a FailureResultTask, each posted through ThreadPools.postToMain
 * with the stored controller and listener.
 */
package unnamed;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

final class InitiativeLocationCallback implements LocationListener {
    final LocationFetchController controller;
    final IResultListener listener;

    InitiativeLocationCallback(LocationFetchController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onLocationUpdate(NGLocationInfo info) {
        // A new task per call, so every update that LocationFetcher delivers is passed on.
        ThreadPools.postToMain(new SuccessResultTask(this.controller, info, this.listener));
    }

    @Override
    public final void onLocationFailed(NGLocationInfo info, int stateCode, String stateMsg) {
        ThreadPools.postToMain(new FailureResultTask(this.controller, stateCode, stateMsg, info, this.listener));
    }
}
