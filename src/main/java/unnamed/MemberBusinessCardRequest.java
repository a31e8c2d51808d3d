/*
 * Loads what a member's business card shows with one batched call of two sub-requests: the
 * member's detail, keyed call_back_personal_info, and the groups they joined, keyed
 * call_back_joined_list. execute reads guildId, ucid and type from the Request and posts them
 * through a CacheableRequest. parseResult unpacks each sub-reply on its own into a
 * BusinessCardInfo stored under "bundle_business_card_info". Unlike the other batched requests, a
 * failed top-level reply does not throw here; parseResult returns a Bundle either way.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.management.member.model.BusinessCardInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemberBusinessCardRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String requestUrl = RequestHelper.buildUrlForService(2,
                request.getRequestPath());

        // initial cache
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        // request envelope
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        JSONArray dataArray = new JSONArray();
        try {
            // Both sub-requests send the same guildId and ucid; only the joined-list entry also
            // sends "type".
            JSONObject bizObj1 = new JSONObject();
            bizObj1.put("guildId", request.getLong("guildId"));
            bizObj1.put("ucid", request.getLong("ucid"));

            dataArray.put(RequestHelper.buildRequestBody(
                "call_back_personal_info",
                "guild.member.detail",
                bizObj1, null));

            JSONObject bizObj2 = new JSONObject();
            bizObj2.put("guildId", request.getLong("guildId"));
            bizObj2.put("ucid", request.getLong("ucid"));
            bizObj2.put("type", request.getInt("type"));

            dataArray.put(RequestHelper.buildRequestBody(
                "call_back_joined_list",
                "guild.group.member.joinedList",
                bizObj2, null));

            // A JSONException is dropped without logging, so the envelope may go out without the
            // data array.
            envelope.setDataArray(dataArray);
        } catch (JSONException e) {
        }

        Logger.d(envelope.toString(), new Object[0]);

        cacheableRequest.setBody(envelope.toString());

        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        Logger.d(resultData.body, new Object[0]);

        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        // This is read before the success check because the failure branch inspects it too.
        JSONObject object = (JSONObject) apiResponse.data;
        if (apiResponse.isSuccess()) {
            if (object != null) {
                // A card is created for every successful reply that has data, so the Bundle holds
                // one even when both sub-replies failed, with its fields left at their defaults.
                BusinessCardInfo businessCardInfo = new BusinessCardInfo();

                // personal info
                JSONObject personalInfoObj = object
                        .optJSONObject("call_back_personal_info");

                ApiResponse personalResponse = null;

                GuildMemberInfo guildMemberInfo = null;
                if (personalInfoObj != null) {
                    // Re-wrapping the entry lets its own status be checked apart from the
                    // top-level reply.
                    personalResponse = new ApiResponse(personalInfoObj.toString());
                    if (personalResponse.isSuccess()) {
                        JSONObject personalInfoData = (JSONObject) personalResponse.data;
                        if (personalInfoData != null) {
                            guildMemberInfo = GuildMemberInfo
                                    .toGuildMember(personalInfoData);
                        }
                    }
                }

                // The card's field is overwritten only when parsing produced a member, so
                // otherwise it keeps its default.
                if (guildMemberInfo != null) {
                    businessCardInfo.guildMemberInfo = guildMemberInfo;
                }

                // joined list
                JSONObject joinedListObj = object
                        .optJSONObject("call_back_joined_list");

                ApiResponse joinedListResponse = null;

                ArrayList<GuildGroupInfo> guildGroupInfoList = null;
                if (joinedListObj != null) {
                    joinedListResponse = new ApiResponse(joinedListObj
                            .toString());

                    if (joinedListResponse.isSuccess()) {
                        JSONObject data = (JSONObject) joinedListResponse.data;
                        if (data != null) {
                            // The list is taken from the "list" array of the sub-reply's data.
                            guildGroupInfoList = GuildGroupInfo
                                    .parseList(data.optJSONArray("list"));
                        }
                    }
                }

                if (guildGroupInfoList != null) {
                    businessCardInfo.joinedList = guildGroupInfoList;
                }

                bundle.putParcelable(
                        "bundle_business_card_info",
                        businessCardInfo);
            }
        } else {
            // On top-level failure a missing data object, personal-info entry or "state" object
            // gives an empty bundle; code 5002002 is turned into the not-in-guild flag and any
            // other code gives an empty bundle.
            JSONObject personalInfoObject = object == null ? null : object
                    .optJSONObject("call_back_personal_info");
            JSONObject stateObject = personalInfoObject == null ? null
                    : personalInfoObject.optJSONObject("state");
            if (stateObject != null && stateObject.optInt("code") == 5002002) {
                bundle.putBoolean("bundle_member_is_not_in_guild", true);
            }
        }
        // A successful reply with null data returns an empty Bundle.
        return bundle;
    }
}
