/*
 * Reduces a request outcome to a "resultCode" long for an optional IResultListener; errors also
 * carry the message under "msgs".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ResultCodeListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final IResultListener resultListener;

    public ResultCodeListener(GroupManager groupManager, IResultListener resultListener) {
        this.groupManager = groupManager;
        this.resultListener = resultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (this.resultListener != null) {
            Bundle result = new Bundle();
            // The int state code is widened to long; if the key is missing the reported code is 0.
            result.putLong("resultCode", resultData.getInt("result_state_code"));
            this.resultListener.onResult(result);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (this.resultListener != null) {
            Bundle result = new Bundle();
            // On error the resultCode is the errorCode argument, not any code inside the error
            // bundle.
            result.putLong("resultCode", errorCode);
            result.putString("msgs", message);
            this.resultListener.onResult(result);
        }
    }
}
