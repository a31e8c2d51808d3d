/*
 * Sends guildId, groupId and gameId from the Request as a JSON body through the base class. On
 * success it returns a Bundle holding only the response code and message under "code" and "msg".
 * Any non-success response throws a RequestException with that message and code instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupGameRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("guildId", request.getLong("guildId"));
            jSONObject.put("groupId", request.getLong("groupId"));
            jSONObject.put("gameId", request.getLong("gameId"));
        } catch (JSONException e) {
        }
        return super.executeRequest(context, request, jSONObject);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            // No payload is read from the response, so callers get just the code and message.
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
        }
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
