/*
 * Updates an existing notice. execute puts the guild id, notice id and new content into a JSON
 * object and sends it through executeRequest, and parseResult leaves the reply to checkResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新一条公告
 */
public final class UpdateNoticeRequest extends BaseRequestOperation {

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        return checkResponse(apiResponse);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jsonObject = new JSONObject();
        // A JSONException stops at the failing key, but keys put before it are still sent.
        try {
            jsonObject.put("guildId", request.getLong("guildId"));
            jsonObject.put("noticeId", request.getLong("noticeId"));
            jsonObject.put("content", request.getString("content"));
        } catch (JSONException ignore) {
        }
        return executeRequest(context, request, jsonObject);
    }
}
