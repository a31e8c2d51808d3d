/*
 * Sends a can-apply check to the endpoint that RequestHelper builds for service 3 from the request
 * path, posting only the client parameters. The reply body goes to the inherited parseResponse.
 * The parseResult override here returns an empty Bundle on success and throws otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class CheckCanApplyOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildUrlForService(3, request.getRequestPath()), request);
        // prepare and configure run before the body is set, the same order every operation here
        // uses.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        cacheableRequest.setBody(params.toString());
        Logger.debug("FriendCheckCanApplyOperation request: %s", params.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.debug("FriendCheckCanApplyOperation get result %s", result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle resultBundle = new Bundle();
        // A failed status becomes a RequestException carrying the server's message and code. On
        // success the bundle stays empty, so callers learn only that the check passed.
        if (!apiResponse.isSuccessStatus()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        return resultBundle;
    }
}
