/*
 * Sends a single call that rejects a group join application and maps the reply into a Bundle. The
 * flow matches GroupApplyAcceptRequest except that the URL is built for service 3, the payload
 * carries no guildId, and ucid is read with getInt.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupApplyRejectRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String actionstr = RequestHelper.buildUrlForService(3, request.getRequestPath());

        CacheableRequest requestExecutor = new CacheableRequest(context, actionstr, request);
        requestExecutor.prepare();
        requestExecutor.configure();

        RequestEnvelope j = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();
        // If anything here throws, it is logged, setData is skipped and the envelope still goes
        // out.
        try {
            params.put("groupId", request.getLong("groupId"));
            params.put("ucid", request.getInt("ucid"));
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
        // The cast expects data to be a JSONObject or null. When a key is absent, optLong and
        // optInt give 0 and optString gives an empty string, so the Bundle never lacks these keys
        // once data exists.
        JSONObject object = (JSONObject) response.data;
        if (null != object) {
            bundle.putLong("operator", object.optLong("operator"));
            bundle.putString("operatorName", object.optString("operatorName"));
            bundle.putInt("state", object.optInt("state"));
        }
        return bundle;
    }
}
