/*
 * Sends a request to join a group, with the group id and an application message. It returns the
 * server's code and message and, in some replies, a join state. parseResponse never checks
 * isSuccess, so even a failed reply yields a Bundle instead of an exception. onResult is
 * overridden to do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JoinGroupTask extends BaseRequestTask {
    public final String groupIdKey = "groupId";
    public final String contentKey = "content";
    final String content;
    final int groupId;

    public JoinGroupTask(int groupId, String content) {
        this.groupId = groupId;
        this.content = content;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/group.member.applyJoin");
        request.put("groupId", this.groupId);
        request.put("content", this.content);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildUrlForService = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildUrlForService, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject params = new JSONObject();
            // groupId and content are read back from the Request under the keys fillRequest used.
            params.put("groupId", request.getInt("groupId"));
            params.put("content", request.getString("content"));
            clientParams.setData(params);
        } catch (Exception e) {
            // Errors are only logged; the request is still sent.
            Logger.error(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", apiResponse.getCode());
        bundle.putString("msg", apiResponse.getMessage());
        JSONObject data = (JSONObject) apiResponse.data;
        JSONArray listArray = data == null ? null : data.optJSONArray("list");
        // state is set only when data exists and has no "list" array, and it defaults to 0 when
        // "state" is absent. A reply that has a list gets no state key.
        if (data != null && listArray == null) {
            bundle.putInt("state", data.optInt("state", 0));
        }
        return bundle;
    }

    @Override
    public final void onResult(Bundle bundle) {
    }
}
