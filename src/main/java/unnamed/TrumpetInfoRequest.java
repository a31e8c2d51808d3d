/*
 * Network operation that fetches trumpet info for a guild: it posts the guild id in the
 * client-parameter envelope and turns a successful reply into a Bundle holding a TrumpetInfo under
 * "dataList", which TrumpetCountCallback reads. A failed response throws RequestException with the
 * server's message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrumpetInfoRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest r = new CacheableRequest(context, url, request);
        r.prepare();
        r.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        // A JSONException here is caught with no action and the request is sent without that data.
        try {
            data.put("guildId", request.getLong("guildId"));
            envelope.setData(data);
        } catch (JSONException e) {
        }
        r.setBody(envelope.toString());
        return this.parseResponse(request, r.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        TrumpetInfo info = TrumpetInfo.buildDataList((JSONObject) response.data);
        // When buildDataList yields null the bundle stays empty rather than holding a null entry.
        if (info != null) {
            bundle.putParcelable("dataList", info);
        }
        return bundle;
    }
}
