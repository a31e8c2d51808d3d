/*
 * Fetches a group's basic record and the current user's membership in one batched call and parses
 * them into one combined object. execute puts two calls into a JSON array, tagged
 * im_group_info_callback and im_member_info_callback, and sends them to service 2. It keeps the
 * raw body in groupInfoJson before handing it to parseResponse, which reaches parseResult. On a
 * failed reply, parseResult re-reads that stored body to find a more specific error, so execute
 * must store it first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for fetching group info.
 */
public final class GroupInfoRequest extends BaseGroupRequest {

    /**
     * Raw body from the last execute; parseResult reads it only when the reply is not a success.
     */
    private String groupInfoJson;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String actionstr = RequestHelper.buildUrlForService(2, request.getRequestPath());
        // Request sender
        CacheableRequest requestExecutor = new CacheableRequest(context, actionstr, request);
        requestExecutor.prepare();
        requestExecutor.configure();
        // Request data
        RequestEnvelope j = RequestHelper.getClientParams(context);
        JSONArray callsArray = new JSONArray();
        try {
            JSONObject params = new JSONObject();
            params.put("groupId", request.getLong("groupId"));
            params.put("guildId", request.getLong("guildId"));
            params.put("type", request.getInt("type"));
            // The first call asks for the group's basic record by group, guild and type.
            callsArray.put(RequestHelper.buildRequestBody("im_group_info_callback", "guild.group.basic.get", params, null));

            // user
            params = new JSONObject();
            // A fresh object is used for the member call, so the type key of the first call is not
            // carried into it.
            params.put("groupId", request.getLong("groupId"));
            params.put("guildId", request.getLong("guildId"));
            params.put("ucid", request.getLong("ucid"));
            callsArray.put(RequestHelper.buildRequestBody("im_member_info_callback", "guild.group.member.get", params, null));
            j.setDataArray(callsArray);
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug(j.toString());
        requestExecutor.setBody(j.toString());
        // result
        NetworkResult.ResultData resultData = requestExecutor.fetch();
        // Stored before parseResponse runs, because parseResult reads this field on failure.
        this.groupInfoJson = resultData.body;
        Logger.debug(resultData.toString());
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            Pair<Integer, String> state = null;
            try {
                // If the body is not valid JSON, the exception is swallowed and state stays null.
                JSONObject temp = new JSONObject(this.groupInfoJson);
                state = GroupInfo.parseGroupInfoState(temp);
            } catch (JSONException e) {
                // unparsable body: fall back to the response's own message below
            }
            // A null state, or a state code of 0 or below, falls back to the reply's own message
            // and code. For example, a parsed state of (3, text) instead throws with that text and
            // code 3.
            if (state == null || state.first.intValue() <= 0) {
                throw new RequestException(response.getMessage(), response.getCode());
            } else {
                throw new RequestException(state.second, state.first.intValue());
            }
        }
        Bundle bundle = new Bundle();
        JSONObject responseJO = (JSONObject) response.data;
        // The combined info is stored under common_group_info only when data is present; otherwise
        // an empty Bundle is returned.
        if (responseJO != null) {
            bundle.putParcelable("common_group_info", ArmyAndGuildGroupInfo.parseCombineData(responseJO));
        }
        return bundle;
    }
}
