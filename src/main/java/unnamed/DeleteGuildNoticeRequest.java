/*
 * Request operation that builds a JSON body from the guild id and notice id read out of the
 * incoming Request and hands it to executeRequest. The reply is passed to checkResponse, and its
 * Bundle is returned.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除指定的公会公告
 */
public final class DeleteGuildNoticeRequest extends BaseRequestOperation {

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        return checkResponse(apiResponse);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is swallowed, so any keys already put are still sent.
        try {
            jsonObject.put("guildId", request.getLong("guildId"));
            jsonObject.put("noticeId", request.getLong("noticeId"));
        } catch (JSONException ignore) {
        }
        return executeRequest(context, request, jsonObject);
    }
}
