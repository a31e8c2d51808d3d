/*
 * Bundles three server calls about one member of a group into a single request. The calls fetch
 * the caller's own membership, the target member's membership, and run a friend.basic.checkCanChat
 * check for the target. execute puts the three calls into a data array, sets options for serial
 * combination with interruption on error, and stores the group id in a field. parseResult later
 * reads that field back. parseResult reads each sub-reply by its key and fills my_group_info,
 * member_group_info and is_friend. A failed reply is thrown as a RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MemberGroupInfoRequest extends BaseGroupRequest {
    /**
     * Written by execute and read by parseResult, so execute must run first. One instance shared
     * across concurrent requests would mix up group ids.
     */
    private long groupId;

    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);
        final JSONArray dataArray = new JSONArray();
        try {
            final JSONObject data = new JSONObject();
            groupId = external.getLong("groupId");
            data.put("groupId", groupId);
            // The first call uses the signed-in account's ucid, and the second uses the ucid from
            // the incoming request. Both send the same group id.
            data.put("ucid", AccountState.getInstance().getAccountInfo().getUcid());
            // The first argument names the sub-reply, and parseResult looks up the same three
            // strings.
            dataArray.put(RequestHelper.buildRequestBody("my_group_info", "group.member.get", data, null));

            final JSONObject data1 = new JSONObject();
            data1.put("groupId", groupId);
            data1.put("ucid", external.getLong("ucid"));
            dataArray.put(RequestHelper.buildRequestBody("member_group_info", "group.member.get", data1, null));

            final JSONObject data2 = new JSONObject();
            data2.put("ucid", external.getLong("ucid"));
            dataArray.put(RequestHelper.buildRequestBody("check_member_is_friend", "friend.basic.checkCanChat", data2, null));

            envelope.setDataArray(dataArray);

            final JSONObject option = new JSONObject();
            option.put("combineMode", "serial");
            option.put("serialInterruptOnError", true);
            // If anything in the block throws, the error is only logged, and the body may lack the
            // data array or these options.
            envelope.setOption(option);
        } catch (Exception e) {
            Logger.logError(e);
        }
        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }

    /** {@inheritDoc} */
    @Override
    protected final Bundle parseResult(final ApiResponse response) throws RequestException {
        if (response.isSuccess()) {
            final Bundle out = new Bundle();

            out.putLong("code", response.getCode());
            out.putString("msg", response.getMessage());

            final JSONObject jData = (JSONObject) response.data;
            if (jData != null) {
                final JSONObject myGroupInfoJson = jData.optJSONObject("my_group_info");
                final JSONObject memberGroupInfoJson = jData.optJSONObject("member_group_info");
                final JSONObject isFriendJson = jData.optJSONObject("check_member_is_friend");
                // Each sub-reply is optional, and a missing key simply leaves its Bundle entry
                // out.
                if(myGroupInfoJson != null) {
                    final JSONObject jMyGroupInfo = myGroupInfoJson.optJSONObject("data");
                    GroupMemberInfo myGroupInfo = GroupMemberInfo.parseGroupMemberInfo(jMyGroupInfo);
                    out.putParcelable("my_group_info", myGroupInfo);
                }

                if(memberGroupInfoJson != null) {
                    final JSONObject jMemberGroupInfo = memberGroupInfoJson.optJSONObject("data");
                    GroupMemberInfo memberGroupInfo = GroupMemberInfo.parseGroupMemberInfo(jMemberGroupInfo);
                    // The target's info has its groupId overwritten with the value execute sent,
                    // whatever the parsed data held.
                    memberGroupInfo.groupId = groupId;
                    out.putParcelable("member_group_info",memberGroupInfo);
                }

                if (isFriendJson != null) {
                    final JSONObject jIsFriend = isFriendJson.optJSONObject("data");
                    if (jIsFriend != null) {
                        // optBoolean gives false when "result" is absent, so is_friend is false
                        // rather than missing once the data object exists.
                        out.putBoolean("is_friend", jIsFriend.optBoolean("result"));
                    }
                }
            }

            return out;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
