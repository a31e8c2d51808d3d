/*
 * Loads a page of guild members split into management and common users, and can fetch the current
 * user's role types in the same call. execute batches one or two sub-requests into a JSON array on
 * the envelope, each tagged with a callback key, and the reply data holds a nested response under
 * each key. parseResult unwraps each nested object as its own ApiResponse. It echoes typeId,
 * commonUserSort and containsMyRoleTypes from fields that execute saved, so it relies on execute
 * having run on the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MemberListWithRolesHandler extends
        BaseRequestOperation {

    /**
     * Copied from the request in execute and written into the result bundle by parseResult.
     */
    private String commonUserSort;
    private boolean containsMyRoleTypes;
    private int typeId;

    public MemberListWithRolesHandler() {
    }

    /**
     * Reads the nested role-type response and, only if it succeeded and has data, stores its list
     * as an int array under myRoleTypes. A missing or failed sub-response leaves the key absent
     * and raises no error; a missing list gives an empty array.
     */
    private static void putMyRoleTypes(Bundle bundle, JSONObject jsonobject) {
        JSONObject jsonobject1 = jsonobject.optJSONObject("call_back_my_role_types");
        if (jsonobject1 != null) {
            ApiResponse apiresponse = new ApiResponse(jsonobject1.toString());
            if (apiresponse.isSuccess()) {
                JSONObject jsonobject2 = (JSONObject) apiresponse.data;
                if (jsonobject2 != null) {
                    JSONArray jsonarray = jsonobject2.optJSONArray("list");
                    int ai[];
                    int i;
                    int j;
                    if (jsonarray != null) {
                        i = jsonarray.length();
                    } else {
                        i = 0;
                    }
                    ai = new int[i];
                    // optInt gives 0 for an entry that is not numeric, so a list [3,"x"] becomes
                    // {3, 0}.
                    for (j = 0; j < i; j++) {
                        ai[j] = jsonarray.optInt(j);
                    }

                    bundle.putIntArray("myRoleTypes", ai);
                }
            }
        }
    }

    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String s1 = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheablerequest = new CacheableRequest(context, s1, request);
        cacheablerequest.prepare();
        cacheablerequest.configure();
        RequestEnvelope requestenvelope = RequestHelper.getClientParams(context);
        // Sub-requests are added in order: role types first if requested, then the member list.
        JSONArray jsonarray = new JSONArray();
        try {
            long l = request.getLong("guildId");
            containsMyRoleTypes = request.getBoolean("containsMyRoleTypes");
            if (containsMyRoleTypes) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("guildId", l);
                // The return value is not used here; the ucid comes from UserSession.
                AccountState.getInstance().getAccountInfo();
                jsonobject.put("ucid", UserSession.getUcid());
                // This key has to match the one putMyRoleTypes reads from the reply. The role-type
                // call targets the signed-in user's ucid with fixed page arguments of 1 and 1.
                String s2 = "call_back_my_role_types";
                String s3 = "guild.member.listRoleTypes";
                byte byte0 = 1;
                byte byte1 = 1;
                String s4 = "";
                jsonarray.put(RequestHelper.buildRequestBody(s2, s3, jsonobject,
                        RequestHelper.buildPageParams(byte0, byte1, s4)));
            }
            JSONObject jsonobject1 = new JSONObject();
            jsonobject1.put("guildId", l);
            typeId = request.getInt("typeId");
            jsonobject1.put("typeId", typeId);
            commonUserSort = request.getString("commonUserSort");
            jsonobject1.put("commonUserSort", commonUserSort);
            // This key has to match the one parseResult looks up in the reply data.
            String s5 = "call_back_member_list";
            String s6 = "guild.member.list";
            int i = request.getInt("page");
            int j = request.getInt("size");
            jsonarray.put(RequestHelper.buildRequestBody(s5, s6, jsonobject1,
                    RequestHelper.buildPageParams(i, j, "")));
            requestenvelope.setDataArray(jsonarray);
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        Logger.logInfo(requestenvelope.toString(), new Object[0]);
        cacheablerequest.setBody(requestenvelope.toString());
        NetworkResult.ResultData resultdata = cacheablerequest.fetch();
        Logger.logInfo(resultdata.body, new Object[0]);
        return parseResponse(request, resultdata.body);
    }

    protected final Bundle parseResult(ApiResponse apiresponse)
            throws RequestException {
        // The bundle is filled only when the outer reply succeeded and carries a data object. A
        // success without data returns an empty bundle, and an outer failure throws further below.
        Bundle bundle = new Bundle();
        if (apiresponse.isSuccess()) {
            JSONObject jsonobject = (JSONObject) apiresponse.data;
            if (jsonobject != null) {
                bundle.putBoolean("containsMyRoleTypes", containsMyRoleTypes);
                // Role types are read before the member list. A failed role-type sub-response is
                // skipped silently, while a failed member-list sub-response throws.
                putMyRoleTypes(bundle, jsonobject);
                JSONObject jsonobject1 = jsonobject.optJSONObject("call_back_member_list");
                // If the reply has no member-list entry at all, nothing is thrown and the bundle
                // holds only containsMyRoleTypes and any role types.
                if (jsonobject1 != null) {
                    ApiResponse apiresponse1 = new ApiResponse(jsonobject1.toString());
                    if (apiresponse1.isSuccess()) {
                        JSONObject jsonobject2 = (JSONObject) apiresponse1.data;
                        if (jsonobject2 != null) {
                            JSONArray jsonarray = jsonobject2.optJSONArray("managementList");
                            ArrayList arraylist = GuildMemberInfo.parse(jsonarray);
                            bundle.putParcelableArrayList("managementList", arraylist);
                            JSONArray jsonarray1 = jsonobject2.optJSONArray("commonUserList");
                            ArrayList arraylist1 = GuildMemberInfo.parse(jsonarray1);
                            bundle.putParcelableArrayList("commonUserList", arraylist1);
                            int i = typeId;
                            bundle.putInt("typeId", i);
                            bundle.putString("commonUserSort", commonUserSort);
                            PageInfo pageinfo = PageInfo.parse(apiresponse1.page);
                            bundle.putParcelable("page", pageinfo);
                        }
                    }
                    // The exception carries the sub-response's own message and code, not the outer
                    // ones.
                    if (!apiresponse1.isSuccess()) {
                        throw new RequestException(apiresponse1.getMessage(), apiresponse1.getCode());
                    }
                }
            }
        }
        if (!apiresponse.isSuccess()) {
            throw new RequestException(apiresponse.getMessage(), apiresponse.getCode());
        }
        return bundle;
    }
}
