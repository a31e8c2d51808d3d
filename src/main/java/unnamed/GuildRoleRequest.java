/*
 * Loads the caller's role types and privileges in one round trip to service 2. execute packs two
 * sub-requests, guild.member.listRoleTypes and guild.member.listMyPrivilege, into the envelope's
 * data array, and tags each one with a callback name. parseResult looks up each sub-result in the
 * reply data by that name and unwraps it as its own ApiResponse. It stores the role types as an
 * int array and the privileges as a Privilege.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GuildRoleRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(context, url, request);
        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope conEnv = RequestHelper.getClientParams(context);
        // Both sub-requests go into this one array; parsing finds their results by callback name,
        // not by position.
        JSONArray dataArray = new JSONArray();
        try {
            long guildId = request.getLong("guildId");
            JSONObject data;
            JSONObject pageData;
            data = new JSONObject();
            data.put("guildId", guildId);
            AccountState.getInstance().getAccountInfo();
            // The role-type query carries the session ucid; the privilege query carries only
            // guildId.
            data.put("ucid", UserSession.getUcid());
            pageData = RequestHelper.buildPageParams(1, 1, "");
            // The callback name given here is the key that putRoleTypes and parseResult read from
            // the reply, so the two must change together.
            dataArray.put(RequestHelper.buildRequestBody("call_back_my_role_types", "guild.member.listRoleTypes", data, pageData));
            data = new JSONObject();
            data.put("guildId", guildId);
            pageData = RequestHelper.buildPageParams(1, 1, "");
            dataArray.put(RequestHelper.buildRequestBody("call_back_my_privilege", "guild.member.listMyPrivilege", data, pageData));
            conEnv.setDataArray(dataArray);
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug(conEnv.toString(), new Object[0]);
        cacheRequest.setBody(conEnv.toString());
        NetworkResult.ResultData resultData = cacheRequest.fetch();
        Logger.debug(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            JSONObject jsonObject = (JSONObject) response.data;
            // Each sub-result is optional: a missing callback key or a failed nested response just
            // leaves its Bundle entry out, and only the outer status can throw.
            if (jsonObject != null) {
                putRoleTypes(bundle, jsonObject);
                JSONObject privilegeJson = jsonObject.optJSONObject("call_back_my_privilege");
                if (privilegeJson != null) {
                    // The nested object is handled as a reply of its own: it is re-serialized and
                    // parsed as an ApiResponse so the same success check applies.
                    ApiResponse response2 = new ApiResponse(privilegeJson.toString());
                    if (response2.isSuccess()) {
                        bundle.putParcelable("myPrivilege", Privilege.parse((JSONObject) response2.data));
                    }
                }
            }
        }
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }

    private static void putRoleTypes(Bundle bundle, JSONObject jsonObject) {
        JSONObject roleTypesJson = jsonObject.optJSONObject("call_back_my_role_types");
        if (roleTypesJson != null) {
            ApiResponse response = new ApiResponse(roleTypesJson.toString());
            if (response.isSuccess()) {
                jsonObject = (JSONObject) response.data;
                if (jsonObject != null) {
                    JSONArray list = jsonObject.optJSONArray("list");
                    // An absent list gives a zero-length array, so a successful role-type result
                    // always yields a myRoleTypes entry; for example, list [2,5] becomes {2,5} and
                    // no list becomes {}.
                    int length = list != null ? list.length() : 0;
                    int[] roleTypes = new int[length];
                    for (int i = 0; i < length; i++) {
                        roleTypes[i] = list.optInt(i);
                    }
                    bundle.putIntArray("myRoleTypes", roleTypes);
                }
            }
        }
    }
}
