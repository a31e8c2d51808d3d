/*
 * Turns a request's outcome into a small result bundle for an IResultListener. On finish the long
 * "code" is copied as "resultCode"; on error the result carries either the error type or a
 * readable message. The listener may be null, in which case nothing is delivered.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class CodeResultListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final IResultListener resultListener;

    public CodeResultListener(GroupManager groupManager, IResultListener iResultListener) {
        this.groupManager = groupManager;
        this.resultListener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A missing "code" key reads as 0, and that 0 is still forwarded as resultCode.
        long code = bundle.getLong("code");
        Bundle result = new Bundle();
        result.putLong("resultCode", code);
        if (this.resultListener != null) {
            this.resultListener.onResult(result);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        Bundle result = new Bundle();
        String errorMessage;
        // Error type 1 is reported only as "type"; no message is looked up for it.
        if (errorType == 1) {
            result.putInt("type", errorType);
            if (this.resultListener != null) {
                this.resultListener.onResult(result);
                return;
            }
            return;
        }
        // Other types go through ErrorMessages; if it yields empty text the listener is never
        // called, so callers cannot count on always getting a result.
        errorMessage = ErrorMessages.getErrorMessage(errorCode, message);
        if (!TextUtils.isEmpty(errorMessage)) {
            result.putString("result_failed_error_msg", errorMessage);
            if (this.resultListener != null) {
                this.resultListener.onResult(result);
            }
        }
    }
}
