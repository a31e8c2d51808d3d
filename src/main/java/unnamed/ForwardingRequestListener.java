/*
 * Request listener that records a "login_im_commitUserAction" statistics event, with the error
 * code and business error, on each failed request. It then passes finished and failed callbacks on
 * to a delegate when one is set.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

// RequestListener implementation that records an event and forwards callbacks
public final class ForwardingRequestListener implements RequestManager.RequestListener {
  final RequestManager.RequestListener delegate = null;

  @Override
  public final void onRequestFinished(Request request, Bundle resultData) {
    if (delegate != null) {
      delegate.onRequestFinished(request, resultData);
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle resultData, int errorCode, int bizError,
      String message) {
    // The event is recorded before forwarding, so it is logged even when there is no delegate.
    StatManager.getInstance()
        .recordEvent("login_im_commitUserAction", String.valueOf(errorCode),
            String.valueOf(bizError));
    if (delegate != null) {
      delegate.onRequestError(request, resultData, errorCode, bizError, message);
    }
  }
}
