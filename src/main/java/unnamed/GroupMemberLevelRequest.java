/*
 * Fetches the level names used for a group's members. execute posts the id from the incoming
 * request. parseResult turns the reply's "list" array into a GroupMemberLevel array, where each
 * entry pairs a level number with a level name. An unsuccessful reply is thrown as a
 * RequestException with the server's message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取群成员等级名称列表
 */
public final class GroupMemberLevelRequest extends BaseGroupRequest {
    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            final JSONObject data = new JSONObject();
            data.put("id", external.getLong("id"));

            envelope.setData(data);

            // The data part of the body is logged at debug level before the request is sent.
            Logger.logDebug(data.toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }

    /** {@inheritDoc} */
    @Override
    protected final Bundle parseResult(final ApiResponse response) throws RequestException {
        if (response.isSuccess()) {
            final Bundle out = new Bundle();

            out.putString("msg", response.getMessage());
            out.putLong("code", response.getCode());

            final JSONObject data = (JSONObject)response.data;
            if (data != null) {
                final JSONArray array = data.optJSONArray("list");

                // A missing or empty list leaves level_names out of the Bundle, so callers get
                // null rather than an empty array.
                if (array != null && array.length() != 0) {
                    // The array follows list order. For example, a list holding level 1 and then
                    // level 2 gives ja[0] level 1 and ja[1] level 2.
                    GroupMemberLevel[] ja = new GroupMemberLevel[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        // A missing level defaults to 0 and a missing levelName to an empty
                        // string.
                        ja[i] = new GroupMemberLevel(json.optInt("level"), json.optString("levelName"));
                    }
                    out.putParcelableArray("level_names", ja);

                }
            }
            return out;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
