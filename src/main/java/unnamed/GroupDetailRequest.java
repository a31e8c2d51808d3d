/*
 * Fetches the full details of one group by id with a single, non-batched call and parses the
 * result into a GroupInfo under common_group_info. execute builds the envelope and hands the raw
 * body to the base class's parseResponse. parseResult turns a failed ApiResponse into a
 * RequestException that carries its message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupDetailRequest extends BaseGroupRequest {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        // The URL is built for service 3, the same service the batched basic-info request uses.
        String requestPath = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest request2 = new CacheableRequest(context, requestPath, request);
        request2.prepare();
        request2.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            // The group id plus the hidden-group flag.
            JSONObject requestData = new JSONObject();
            requestData.put("id", request.getLong("groupId"));
            requestData.put("canSearchHidden", 0);
            envelope.setData(requestData);
        } catch (Exception e) {
            Logger.error(e);
        }

        Logger.verbose(envelope.toString(), new Object[0]);
        request2.setBody(envelope.toString());
        NetworkResult.ResultData data = request2.fetch();
        Logger.verbose(data.toString(), new Object[0]);
        return parseResponse(request, data.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            Bundle bundle = new Bundle();
            JSONObject data = (JSONObject) apiResponse.data;
            // A successful response with no data yields an empty bundle, so callers must handle a
            // missing common_group_info.
            if (data != null) {
                bundle.putParcelable("common_group_info", GroupInfo.parseGroupInfo(data));
            }
            return bundle;
        }
    }
}
