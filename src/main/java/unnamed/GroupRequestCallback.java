package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Listener for the bind-subject request; both outcomes are ignored, so the result is neither shown
 * nor passed on.
 */
final class GroupRequestCallback implements RequestManager.RequestListener {
    final GroupController controller;

    GroupRequestCallback(GroupController groupController) {
        this.controller = groupController;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
    }
}
