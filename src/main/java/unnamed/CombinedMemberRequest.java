/*
 * Fetches one group member's profile with a single batched call that carries two sub-requests, a
 * guild member detail and a group member lookup, and merges them into one GroupMemberInfo.
 * fillRequest copies the ids into a cacheable Request. execute reads them back, builds the batch
 * and passes the raw body to the base class's handleRequest. parseResponse turns the combined
 * ApiResponse into a Bundle. requestGroupType is written in execute and read in parseResponse, so
 * the level-name rules only apply after execute has run on this instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CombinedMemberRequest extends BaseRequestTask {
    final long ucid;
    final int groupType;
    final long groupId;
    /**
     * Taken from the executed Request rather than from groupType, so parseResponse follows the
     * group type the Request carried. It stays 0 until execute runs, and 0 matches neither
     * level-name branch.
     */
    private int requestGroupType;
    final long guildId;

    public CombinedMemberRequest(long ucid, int groupType, long groupId, long guildId) {
        this.ucid = ucid;
        this.groupType = groupType;
        this.groupId = groupId;
        this.guildId = guildId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/combine");
        // Memory and data caching are both turned on for this request, with a cache time of 300.
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(300);
        request.put("ucid", ucid);
        request.put("groupId", groupId);
        request.put("groupType", groupType);
        request.put("guildId", guildId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        requestGroupType = request.getInt("groupType");

        String requestPath = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONArray dataArray = new JSONArray();
        try {
            JSONObject params = new JSONObject();
            params.put("ucid", request.getLong("ucid"));
            // Each sub-request is tagged with a callback name, and parseResponse looks up that
            // part's result under the same name, so the two strings must match.
            JSONObject item = RequestHelper.buildRequestBody("call_back_guild_member_detail", "guild.member.detail", params, null);
            dataArray.put(item);

            params = new JSONObject();
            params.put("ucid", request.getLong("ucid"));
            params.put("groupId", request.getLong("groupId"));
            // The group lookup needs groupId and guildId besides ucid, while the detail
            // sub-request above takes ucid alone.
            params.put("guildId", request.getLong("guildId"));

            item = RequestHelper.buildRequestBody("call_back_group_member_info", "guild.group.member.get", params, null);
            dataArray.put(item);
            envelope.setDataArray(dataArray);
        } catch (JSONException e) {
        }

        cacheableRequest.setBody(envelope.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            JSONObject jsonObject = (JSONObject) apiResponse.data;
            if (jsonObject != null) {
                JSONObject groupMemberData = jsonObject.optJSONObject("call_back_group_member_info");
                GroupMemberInfo groupMemberInfo = null;
                if (groupMemberData != null) {
                    // Each sub-result is wrapped in its own ApiResponse and must succeed on its
                    // own. A failed or missing group part leaves groupMemberInfo null, and the
                    // bundle then holds only code and msg.
                    ApiResponse response = new ApiResponse(groupMemberData.toString());
                    if (response.isSuccess()) {
                        JSONObject memberData = (JSONObject) response.data;
                        if (memberData != null) {
                            groupMemberInfo = GroupMemberInfo.parseGroupMemberInfo(memberData);
                        }
                    }
                }

                if (groupMemberInfo != null) {
                    // The group id from the constructor is written onto the parsed member,
                    // whatever the response held.
                    groupMemberInfo.groupId = groupId;

                    JSONObject guildMemberDetalResult = jsonObject.optJSONObject("call_back_guild_member_detail");
                    GuildMemberInfo guildMemberInfo = null;
                    if (guildMemberDetalResult != null) {
                        ApiResponse detailResponse = new ApiResponse(guildMemberDetalResult.toString());
                        if (detailResponse.isSuccess()) {
                            JSONObject detailData = (JSONObject) detailResponse.data;
                            if (detailData != null) {
                                guildMemberInfo = GuildMemberInfo.toGuildMember(detailData);
                            }
                        }
                    }

                    // A missing or failed guild detail leaves levelName as it was parsed from the
                    // group part.
                    if (guildMemberInfo != null) {
                        String title = null;
                        if (guildMemberInfo.titles.length > 0) {
                            title = guildMemberInfo.titles[0];
                        }

                        // With no role types the role defaults to 1, so the first title is dropped
                        // below.
                        int role = 1;
                        if (guildMemberInfo.roleTypes.length > 0) {
                            role = guildMemberInfo.roleTypes[0];
                        }
                        // the title only counts when the first role is not role type 1
                        String roleTitle = title;
                        if (role == 1) {
                            roleTitle = null;
                        }

                        String levelTitle = guildMemberInfo.levelTitle;
                        String categoryName = guildMemberInfo.designation;
                        // Group type 2 example: roles [5] with titles ["Elder"] gives levelName
                        // "Elder"; roles [1] with designation "Veteran" gives "Veteran"; roles [1]
                        // with no designation falls back to levelTitle. Type 3 skips the role
                        // title and tries designation, then levelTitle. Any other type keeps the
                        // parsed levelName.
                        if (requestGroupType == 2) {
                            if (TextUtils.isEmpty(roleTitle)) {
                                if (TextUtils.isEmpty(categoryName)) {
                                    groupMemberInfo.levelName = levelTitle;
                                } else {
                                    groupMemberInfo.levelName = categoryName;
                                }
                            } else {
                                groupMemberInfo.levelName = roleTitle;
                            }
                        } else if (requestGroupType == 3) {
                            if (TextUtils.isEmpty(categoryName)) {
                                groupMemberInfo.levelName = levelTitle;
                            } else {
                                groupMemberInfo.levelName = categoryName;
                            }
                        }
                    }

                    bundle.putParcelable("key_bundle_result", groupMemberInfo);
                }
            }
            return bundle;
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        // A result bundle without a member, such as one from a failed group part, leads to no
        // postCacheUpdate call.
        GroupMemberInfo groupMemberInfo = bundle.getParcelable("key_bundle_result");
        if(groupMemberInfo != null) {
            postCacheUpdate(groupMemberInfo);
        }
    }
}
