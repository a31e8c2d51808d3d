/*
 * Network operation that fetches the trumpet target list for a guild: it posts the guild id and a
 * type in the client-parameter envelope, then parses the "list" array of the response into
 * TrumpetSelectListInfo entries stored under "dataList" for TrumpetSelectListCallback. A failed
 * response throws RequestException with its message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrumpetSelectListRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest r = new CacheableRequest(context, url, request);
        // The request is prepared and configured before the envelope body is built and set on it.
        r.prepare();
        r.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            data.put("guildId", request.getLong("guildId"));
            data.put("type", request.getInt("type"));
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
        ArrayList<TrumpetSelectListInfo> dataList = TrumpetSelectListInfo.parse(ToastUtil.getJsonArray((JSONObject) response.data, "list"));
        // A null parse result leaves the key out, so the callback reads a null list.
        if (dataList != null) {
            bundle.putParcelableArrayList("dataList", dataList);
        }
        return bundle;
    }
}
