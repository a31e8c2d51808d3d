/*
 * Sends a group rename, with guildId, groupId and the new name from the Request, as a JSON body
 * through the base class. The reply is passed to checkResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupRenameRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("guildId", request.getLong("guildId"));
            jSONObject.put("groupId", request.getLong("groupId"));
            jSONObject.put("name", request.getString("name"));
        } catch (Exception e) {
            // A failure while building the body is logged, and the request is still sent.
            Logger.error(e);
        }
        return super.executeRequest(context, request, jSONObject);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        return checkResponse(apiResponse);
    }
}
