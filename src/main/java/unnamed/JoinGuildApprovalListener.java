/*
 * Package-private bridge that approveJoinGuild creates for each call. It relays the approval
 * request's finish and error events to the caller's LoadCallback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class JoinGuildApprovalListener implements RequestManager.RequestListener {
    final GuildTodoApi api;
    final LoadCallback callback;

    JoinGuildApprovalListener(GuildTodoApi guildTodoApi, LoadCallback resultCallback) {
        this.api = guildTodoApi;
        this.callback = resultCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.callback.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int errorCode, String errorMsg) {
        // Only code and errorMsg are forwarded; errorCode and the error Bundle are not passed on.
        this.callback.onError(code, errorMsg);
    }
}
