/*
 * Sends one batched call that carries five sub-requests to service 2, then unpacks the combined
 * reply into a Bundle. execute builds a JSONArray of sub-requests, each tagged with its own
 * callback key: the viewer's role types, the peer's role types, the viewer's privileges, and the
 * group-member record for each of the two people. It wraps them in the client envelope and posts
 * them through a CacheableRequest. parseResult reads each callback key back from the reply's data
 * object and re-wraps each entry as its own ApiResponse, so each part succeeds or fails on its
 * own. The keys chosen in execute must match the keys that parseResult and its helpers look up.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群成员详情
 */
public final class GroupMemberDetailRequest extends BaseRequestOperation {

    /**
     * Re-wrapping the sub-reply's JSON text as an ApiResponse lets its own status be checked.
     * "myRoleTypes" is written only when that status is success and its data is non-null. A
     * missing "list" yields an empty int array rather than no key. For example, list [3, 5] gives
     * {3, 5}, and entries that are not numbers become 0 through optInt.
     */
    private static void putMyRoleTypes(Bundle bundle, JSONObject object) {
        JSONObject myRoleTypes = object.optJSONObject("call_back_my_role_types");
        if (myRoleTypes != null) {
            ApiResponse apiResponse = new ApiResponse(myRoleTypes.toString());
            if (apiResponse.isSuccess()) {
                JSONObject data = (JSONObject) apiResponse.data;
                if (data != null) {
                    JSONArray getMyRoleTypes = data.optJSONArray("list");
                    int length = 0;
                    if (getMyRoleTypes != null) {
                        length = getMyRoleTypes.length();
                    }
                    int[] myRoleTypesList = new int[length];
                    for (int i = 0; i < length; i++) {
                        myRoleTypesList[i] = getMyRoleTypes.optInt(i);
                    }
                    bundle.putIntArray("myRoleTypes", myRoleTypesList);
                }
            }
        }
    }

    /**
     * Follows the same steps as putMyRoleTypes, reading the peer's entry and storing it under
     * "otherRoleTypes".
     */
    private static void putOtherRoleTypes(Bundle bundle, JSONObject object) {
        JSONObject otherRoleTypes = object.optJSONObject("call_back_other_role_types");
        if (otherRoleTypes != null) {
            ApiResponse apiResponse = new ApiResponse(otherRoleTypes.toString());
            if (apiResponse.isSuccess()) {
                JSONObject data = (JSONObject) apiResponse.data;
                if (data != null) {
                    JSONArray getOtherRoleTypes = data.optJSONArray("list");
                    int length = 0;
                    if (getOtherRoleTypes != null) {
                        length = getOtherRoleTypes.length();
                    }
                    int[] otherRoleTypesList = new int[length];
                    for (int i = 0; i < length; i++) {
                        otherRoleTypesList[i] = getOtherRoleTypes.optInt(i);
                    }
                    bundle.putIntArray("otherRoleTypes", otherRoleTypesList);
                }
            }
        }
    }

    /**
     * Returns null when the entry is absent, its own status fails or its data is null; otherwise
     * it delegates to GroupMemberInfo.parseGroupMemberInfo. Callers put that null straight into
     * the Bundle.
     */
    private static GroupMemberInfo parseGroupMemberInfo(JSONObject object) {
        if (object != null) {
            ApiResponse apiResponse = new ApiResponse(object.toString());
            if (apiResponse.isSuccess()) {
                JSONObject data = (JSONObject) apiResponse.data;
                if (data != null) {
                    return GroupMemberInfo.parseGroupMemberInfo(data);
                }
            }
        }
        return null;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {

        // The endpoint URL comes from service id 2 combined with the Request's path.
        String requestUrl = RequestHelper.buildUrlForService(
                2,
                request.getRequestPath());

        // initial cache
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        // prepare and configure run before the body is set and before fetch.
        cacheableRequest.prepare();
        cacheableRequest.configure();

        // request envelope
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            // The peer's ucid and the ids come from the Request; the viewer's own ucid is read
            // from AccountState further down.
            long guildId = request.getLong("guildId");
            long peerUcid = request.getLong("ucid");
            long groupId = request.getLong("groupId");

            JSONArray dataArray = new JSONArray();

            // 我的职务
            JSONObject bizObj1 = new JSONObject();
            bizObj1.put("guildId", guildId);
            // This uses the signed-in user's ucid, not peerUcid, so this entry returns the
            // viewer's roles.
            bizObj1.put("ucid", AccountState.getInstance().getAccountInfo().getUcid());
            JSONObject subObj1 = RequestHelper.buildPageParams(1, 1, "");
            dataArray.put(RequestHelper.buildRequestBody("call_back_my_role_types",
                    "guild.member.listRoleTypes", bizObj1, subObj1));

            // 对方职务
            JSONObject bizObj2 = new JSONObject();
            bizObj2.put("guildId", guildId);
            bizObj2.put("ucid", peerUcid);
            JSONObject subObj2 = RequestHelper.buildPageParams(1, 1, "");
            dataArray.put(RequestHelper.buildRequestBody(
                    "call_back_other_role_types",
                    "guild.member.listRoleTypes", bizObj2, subObj2));

            // 我的权限列表
            JSONObject bizObj3 = new JSONObject();
            // Only guildId goes into the privilege sub-request; no ucid is sent with it.
            bizObj3.put("guildId", guildId);
            JSONObject subObj3 = RequestHelper.buildPageParams(1, 1, "");
            dataArray.put(RequestHelper.buildRequestBody("call_back_my_privilege",
                    "guild.member.listMyPrivilege", bizObj3, subObj3));

            // 我在群里的信息
            JSONObject bizObj4 = new JSONObject();
            bizObj4.put("groupId", groupId);
            bizObj4.put("guildId", guildId);
            bizObj4.put("ucid", AccountState.getInstance().getAccountInfo().getUcid());

            // The group-member lookups pass null page params, unlike the three list calls above.
            dataArray.put(RequestHelper.buildRequestBody(
                    "call_back_group_member_info_me",
                    "guild.group.member.get", bizObj4, null));

            // 对方在群里的信息
            JSONObject bizObj5 = new JSONObject();
            bizObj5.put("groupId", groupId);
            bizObj5.put("guildId", guildId);
            bizObj5.put("ucid", peerUcid);
            dataArray.put(RequestHelper.buildRequestBody(
                    "call_back_group_member_info_other",
                    "guild.group.member.get", bizObj5, null));

            envelope.setDataArray(dataArray);
        } catch (Exception e) {
            Logger.e(e);
        }

        Logger.d(envelope.toString(), new Object[0]);

        cacheableRequest.setBody(envelope.toString());

        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        Logger.d(resultData.body, new Object[0]);

        // The raw reply body is handed to the inherited parseResponse together with the Request.
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();

        // The Bundle is filled only when the top-level reply succeeds.
        if (apiResponse.isSuccess()) {
            JSONObject object = (JSONObject) apiResponse.data;
            if (object != null) {
                putMyRoleTypes(bundle, object);

                // 我的权限列表
                JSONObject myPrivilege = object.optJSONObject("call_back_my_privilege");
                if (myPrivilege != null) {
                    ApiResponse myPrivilegeRes = new ApiResponse(myPrivilege.toString());
                    if (myPrivilegeRes.isSuccess()) {
                        JSONObject privilegeObj = (JSONObject) myPrivilegeRes.data;
                        // Privilege.parse receives the sub-reply's data as it is, with no null
                        // check here.
                        Privilege privilege = Privilege.parse(privilegeObj);
                        bundle.putParcelable("myPrivilege", privilege);
                    }
                }

                putOtherRoleTypes(bundle, object);

                // 我在群里的信息
                JSONObject memberBOMe = object.optJSONObject("call_back_group_member_info_me");
                GroupMemberInfo memberInfoMe = parseGroupMemberInfo(memberBOMe);

                // This stores null when that sub-reply failed, so readers of
                // "bundle_member_info_me" must check for it.
                bundle.putParcelable("bundle_member_info_me", memberInfoMe);

                // 对方在群里的信息
                JSONObject memberBOOther = object.optJSONObject(
                        "call_back_group_member_info_other");
                GroupMemberInfo memberInfoOther = parseGroupMemberInfo(memberBOOther);

                bundle.putParcelable("bundle_member_info_other", memberInfoOther);
            }
        }

        // Failure is checked after filling, so on failure a RequestException carrying the server's
        // message and code is thrown and no Bundle is returned.
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        return bundle;
    }
}
