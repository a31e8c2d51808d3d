/*
 * Sets a member's designation in a guild. execute sends guildId, ucid and designation taken from
 * the Request. On success, parseResult echoes the ucid and designation back in the Bundle; on
 * failure it throws RequestException. The two values are kept in fields between execute and
 * parseResult, so they always reflect the most recent execute call on this instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class MemberDesignationRequest extends BaseRequestOperation {
    /**
     * Written by execute and read by parseResult instead of being taken from the reply.
     */
    private long ucid;
    private String designation;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2,
                request.getRequestPath());

        // initial cache
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        // request envelope
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            JSONObject data = new JSONObject();

            data.put("guildId", request.getLong("guildId"));
            ucid = request.getLong("ucid");
            data.put("ucid", ucid);
            designation = request.getString("designation");
            data.put("designation", designation);

            envelope.setData(data);
        } catch (Exception e) {
            Logger.e(e);
        }

        Logger.d(envelope.toString(), new Object[0]);

        cacheableRequest.setBody(envelope.toString());

        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        Logger.d(resultData.body, new Object[0]);

        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();

        if (apiResponse.isSuccess()) {
            // These keys are filled only on success.
            bundle.putLong("ucid", ucid);
            bundle.putString("designation", designation);
        }

        // On failure the throw means the empty Bundle is never returned.
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        return bundle;
    }
}
