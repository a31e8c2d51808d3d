/*
 * Sends a single call that accepts a group join application and turns the reply into a Bundle.
 * execute builds the URL for service 2 and the request path, then prepares and configures a
 * CacheableRequest. It wraps the group, member, guild and application ids in the client envelope
 * and posts it. The body goes to parseResponse, which calls parseResult to copy out the fields.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupApplyAcceptRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String actionstr = RequestHelper.buildUrlForService(2, request.getRequestPath());

        CacheableRequest requestExecutor = new CacheableRequest(context, actionstr, request);
        requestExecutor.prepare();
        requestExecutor.configure();

        RequestEnvelope j = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();

        // If any step here throws, the exception is only logged, setData is skipped, and the
        // envelope is still sent.
        try {
            params.put("groupId", request.getLong("groupId"));
            params.put("ucid", request.getLong("ucid"));
            params.put("guildId", request.getLong("guildId"));
            params.put("applyMsgId", request.getString("applyMsgId"));
            j.setData(params);
        } catch (Exception e) {
            Logger.error(e);
        }
        requestExecutor.setBody(j.toString());
        // result
        NetworkResult.ResultData resultData = requestExecutor.fetch();
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        // code and msg are set on every reply; the operator fields are added only when the reply
        // carries a data object.
        JSONObject object = (JSONObject) response.data;
        if (null != object) {
            bundle.putLong("operator", object.optLong("operator"));
            bundle.putString("operatorName", object.optString("operatorName"));
            bundle.putInt("state", object.optInt("state"));
        }
        return bundle;
    }
}
