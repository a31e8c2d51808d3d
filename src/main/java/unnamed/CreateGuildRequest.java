/*
 * Sends a create-guild request whose JSON body carries name, logoUrl, guildId, gameId and
 * ownerUcid taken from the Request. Result handling is left to the base class's checkResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreateGuildRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", request.getString("name"));
            jSONObject.put("logoUrl", request.getString("logoUrl"));
            jSONObject.put("guildId", request.getLong("guildId"));
            jSONObject.put("gameId", request.getLong("gameId"));
            jSONObject.put("ownerUcid", request.getLong("ownerUcid"));
        } catch (JSONException e) {
        }
        return super.executeRequest(context, request, jSONObject);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        return checkResponse(apiResponse);
    }
}
