/*
 * Creates a group on the server and turns the reply into a Bundle. execute fills a JSON body from
 * the incoming request: the name, gameId, subjectId and summary, a fixed joinPermission, and a
 * location only when one is known. It posts that body through a CacheableRequest and hands the raw
 * reply to the inherited parseResponse. parseResult copies the code and message into the Bundle,
 * plus the new group's id, member limit and avatar when the reply carries data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class CreateGroupRequest extends BaseRequestOperation {
    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        // The request is prepared and then configured before its body is set, the same order every
        // request class here follows.
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);
        final JSONObject data = new JSONObject();
        try {
            data.put("name", external.getString("name"));
            data.put("gameId", external.getString("gameId"));
            data.put("subjectId", external.getLong("subjectId"));
            data.put("summary", external.getString("summary"));
            // joinPermission is always sent as 1, whatever the incoming request holds.
            data.put("joinPermission", 1);
            double lat = external.getDouble("lat");
            double lng = external.getDouble("lng");
            // 99999.0 marks an unknown location
            if (lat != 99999.0 && lng != 99999.0) {
                // Reached only when neither coordinate is 99999.0, so lat 30.5 with lng 99999.0
                // sends no location at all.
                data.put("lat", lat);
                data.put("lng", lng);
            }
            envelope.setData(data);
        } catch (Exception e) {
            // Any exception while filling data is only logged, and execute still sends the
            // envelope, which may then lack its data.
            Logger.logError(e);
        }
        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }

    /** {@inheritDoc} */
    @Override
    protected final Bundle parseResult(final ApiResponse response) {
        final Bundle out = new Bundle();

        out.putLong("code", response.getCode());
        out.putString("msg", response.getMessage());

        // optLong and optInt fall back to 0 and optString to an empty string when a field is
        // absent from the reply.
        final JSONObject jData = (JSONObject) response.data;
        if (jData != null) {
            out.putLong("id", jData.optLong("id"));
            out.putInt("memberLimit", jData.optInt("memberLimit"));
            out.putString("avatar", jData.optString("avatar"));
        }
        return out;
    }
}
