/*
 * Requests the games of a guild group, sending groupId and guildId as a JSON body through the base
 * class. On success, parseResult always stores the response code and message. It adds the parsed
 * game list under "gameList" and page info under "page" only when the response data is non-null; a
 * failed response throws RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildGameListRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("groupId", request.getLong("groupId"));
            jSONObject.put("guildId", request.getLong("guildId"));
        } catch (JSONException e) {
        }
        return super.executeRequest(context, request, jSONObject);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            // With null data the Bundle has no "gameList" or "page" keys, so readers must handle
            // their absence.
            if (jSONObject != null) {
                // GuildGameInfo.parse receives the whole data object, not a named array inside it.
                bundle.putParcelableArrayList("gameList", GuildGameInfo.parse(jSONObject));
                bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
            }
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
