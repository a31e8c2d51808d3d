package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Turns both outcomes into a bundle with a long "resultCode". Success copies the int
 * "result_state_code". Errors pass the transport errorCode and the message under "msgs".
 */
public final class ResultCodeListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final IResultListener resultListener;

    public ResultCodeListener(GroupManager groupManager, IResultListener iResultListener) {
        this.groupManager = groupManager;
        this.resultListener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.resultListener != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putLong("resultCode", bundle.getInt("result_state_code"));
            this.resultListener.onResult(bundle2);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (this.resultListener != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putLong("resultCode", errorCode);
            bundle2.putString("msgs", message);
            this.resultListener.onResult(bundle2);
        }
    }
}
