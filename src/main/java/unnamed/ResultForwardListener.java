/*
 * Passes the finished request's bundle unchanged to an optional IResultListener, and signals an
 * error by passing null instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ResultForwardListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final IResultListener resultListener;

    public ResultForwardListener(GroupManager groupManager, IResultListener iResultListener) {
        this.groupManager = groupManager;
        this.resultListener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.resultListener != null) {
            this.resultListener.onResult(bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (this.resultListener != null) {
            // Error details are dropped; a null result is the only sign of failure, so listeners
            // must check for null.
            this.resultListener.onResult(null);
        }
    }
}
