/*
 * Sends a name change: execute copies the request's "newName" and "password" strings into a JSON
 * object and passes it to executeRequest, and parseResult turns the reply into a Bundle through
 * checkResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户修改名称
 */
public final class ChangeNameOperation extends BaseRequestOperation {

    @Override
    protected Bundle parseResult(ApiResponse apidata) throws RequestException {
        return checkResponse(apidata);
    }

    @Override
    public Bundle execute(Context bundle, Request rataParem) throws RequestException, ResponseException {
        JSONObject json = new JSONObject();
        try {
            // Both values are copied as read from the Request, with no trimming or other change.
            json.put("newName", rataParem.getString("newName"));
            json.put("password", rataParem.getString("password"));
        } catch (JSONException jsonException) {
        }
        return executeRequest(bundle, rataParem, json);
    }
}
