/*
 * Fetches a member's group record and guild record in one batched call and merges them. The
 * GroupMemberInfo parsed from the group reply gets its levelName replaced by a guild title,
 * designation or level title, chosen by the requested groupType. The result Bundle always carries
 * code and msg, plus a "groupInfo" parcelable when the group part parsed. execute stores groupType
 * in a field that parseResult reads later, so both must run on the same instance in that order.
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

public final class GuildGroupMemberDetailRequest extends BaseGroupRequest {
    /**
     * Copied from the request's "groupType" at the start of execute; parseResult reads it to
     * choose where levelName comes from.
     */
    private int groupType;
    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        groupType = external.getInt("groupType");

        // Two calls are batched into one envelope. Each result comes back under its callback key,
        // which parseResult reads.
        final String url = RequestHelper.buildUrlForService(2,external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);
        final JSONArray dataArray = new JSONArray();

        try {
            final JSONObject data2 = new JSONObject();
            // The guild detail call needs only ucid, while the group member call below also needs
            // groupId and guildId.
            data2.put("ucid", external.getLong("ucid"));
            dataArray.put(RequestHelper.buildRequestBody("call_back_guild_member_detail", "guild.member.detail", data2, null));

            final JSONObject data = new JSONObject();
            data.put("ucid", external.getLong("ucid"));
            data.put("groupId", external.getLong("groupId"));
            data.put("guildId", external.getLong("guildId"));
            dataArray.put(RequestHelper.buildRequestBody("call_back_group_member_info", "guild.group.member.get", data, null));

            envelope.setDataArray(dataArray);
        } catch (JSONException e) {
        }
        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }

    /** {@inheritDoc} */
    @Override
    protected final Bundle parseResult(final ApiResponse response) throws RequestException {
        // A top-level failure throws with the server's message and code. A failed sub-call only
        // drops data and never throws.
        if (response.isSuccess()) {
            final Bundle out = new Bundle();

            out.putLong("code", response.getCode());
            out.putString("msg", response.getMessage());

            // The batch reply object is keyed by callback name; when it is null the bundle holds
            // only code and msg.
            final JSONObject jData = (JSONObject) response.data;
            if (jData != null) {
                GroupMemberInfo info = null;
                GuildMemberInfo guildMemberInfo = null;

                ApiResponse infoResponse1 = null;
                // The group-member sub-response is checked first, and the guild detail is only
                // parsed when the group-member info is present. If the group-member part fails,
                // the bundle has no "groupInfo" at all.
                JSONObject infoJSon1 = jData.optJSONObject("call_back_group_member_info");
                if (infoJSon1 != null) {
                    // Each sub-reply is turned back into a string and read as its own ApiResponse,
                    // so it has its own success flag and data.
                    infoResponse1 = new ApiResponse(infoJSon1.toString());
                    if (infoResponse1.isSuccess()) {
                        JSONObject jData1 = (JSONObject) infoResponse1.data;
                        if (jData1 != null) {
                            info = GroupMemberInfo.parseGroupMemberInfo(jData1);
                        }
                    }
                }

                if (info != null) {
                    ApiResponse infoResponse2 = null;
                    JSONObject infoJSon2 = jData.optJSONObject("call_back_guild_member_detail");
                    if (infoJSon2 != null) {
                        infoResponse2 = new ApiResponse(infoJSon2.toString());
                        if (infoResponse2.isSuccess()) {
                            JSONObject jData2 = (JSONObject) infoResponse2.data;
                            if (jData2 != null) {
                                guildMemberInfo = GuildMemberInfo.toGuildMember(jData2);
                            }
                        }
                    }

                    // Without guild details the group info is still returned, and it keeps the
                    // levelName set by parseGroupMemberInfo.
                    if(guildMemberInfo != null) {
                        String mainGuildTitle = null;
                        // An empty titles or roleTypes array leaves no title and role 1.
                        if (guildMemberInfo.titles.length > 0) {
                            mainGuildTitle = guildMemberInfo.titles[0];
                        }
                        int memberRoleType = 1;
                        if (guildMemberInfo.roleTypes.length > 0) {
                            memberRoleType = guildMemberInfo.roleTypes[0];
                        }
                        // the guild title is only shown for non-normal roles
                        if (memberRoleType == 1) {
                            mainGuildTitle = null;
                        }

                        // Example: groupType 2, roleTypes [1], titles ["Elder"], an empty
                        // designation and levelTitle "Lv5". Role 1 clears the title, and the
                        // designation is empty, so levelName becomes "Lv5". With roleTypes [2] it
                        // would be "Elder".
                        String level = guildMemberInfo.levelTitle;
                        String title = guildMemberInfo.designation;
                        // For groupType 2 the choice is the main guild title, then the
                        // designation, then the level title. For groupType 3 it is the
                        // designation, then the level title. Any other type keeps the levelName
                        // that was parsed.
                        if(groupType == 2){
                            // TextUtils.isEmpty treats null and an empty string alike, so a null
                            // title falls through to the next choice.
                            if(TextUtils.isEmpty(mainGuildTitle)) {
                                if (TextUtils.isEmpty(title)) {
                                    info.levelName = level;
                                } else {
                                    info.levelName = title;
                                }
                            } else {
                                info.levelName = mainGuildTitle;
                            }
                        } else if(groupType == 3){
                            if (TextUtils.isEmpty(title)) {
                                info.levelName = level;
                            } else {
                                info.levelName = title;
                            }
                        }
                    }
                    // This is reached only when info is non-null, so a present "groupInfo" key
                    // never holds null.
                    out.putParcelable("groupInfo", info);
                }
            }

            return out;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
