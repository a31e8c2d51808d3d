/*
 * Sends a group level change to the service selected by the number 3. The request's id, level and
 * levelName go into a JSON data object inside the client parameter envelope, which is posted as
 * the body. The reply becomes a Bundle with msg and code, or a RequestException when the status is
 * not a success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * IM 群等级请求
 * 
 * 
 */
public final class GroupLevelRequest extends BaseGroupRequest {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        RequestEnvelope params;
        final String url = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        params = RequestHelper.getClientParams(context);

        // An exception while building the JSON is only logged, so the envelope is still sent,
        // possibly without its data.
        try {
            JSONObject joInput = new JSONObject();
            joInput.put("id", request.getLong("id"));
            joInput.put("level", request.getInt("level"));
            joInput.put("levelName", request.getString("levelName"));
            params.setData(joInput);
            Logger.logInfo(joInput.toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
        executor.setBody(params.toString());

        return parseResponse(request, executor.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        // Callers receive a Bundle only on success; a failed status throws with the server's
        // message and code instead.
        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        Bundle bundle = new Bundle();
        bundle.putString("msg", response.getMessage());
        bundle.putLong("code", response.getCode());
        return bundle;
    }
}
