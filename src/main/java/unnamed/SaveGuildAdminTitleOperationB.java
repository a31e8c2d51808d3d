/*
 * Stores the admin titles for a guild. execute prepares and configures a CacheableRequest on the
 * URL built from the request path and puts "guildId" and the converted "list" into the client
 * envelope. It then fetches synchronously and sends the body to parseResponse, whose parseResult
 * yields an empty Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveGuildAdminTitleOperationB extends BaseRequestOperation {

    @Override
    protected Bundle parseResult(ApiResponse apidata) throws RequestException {
        Bundle ret = new Bundle();
        // Failure statuses become a RequestException carrying the server's message and code;
        // success adds nothing to the result.
        if (!apidata.isSuccessStatus()) {
            throw new RequestException(apidata.getMessage(), apidata.getCode());
        }
        try {
            // This parse only tests that data is a JSON object; its result is dropped, and a
            // failure is logged rather than thrown.
            new JSONObject(apidata.rawJson.getJSONObject("data").toString());
        } catch (Exception e) {
            Logger.error(e);
        }
        return ret;
    }

    @Override
    public Bundle execute(Context bundle, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cr = new CacheableRequest(bundle, url, request);
        cr.prepare();
        cr.configure();

        RequestEnvelope params = RequestHelper.getClientParams(bundle);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            // The "list" string is converted by ToastUtil.parseJsonArray before it is sent.
            data.put("list", ToastUtil.parseJsonArray(request.getString("list")));
            params.setData(data);
        } catch (JSONException jsonException) {
        }
        cr.setBody(params.toString());
        Logger.info("%s GetGuildAdminTitleOperation request: %s", new Object[]{"adminTitle", params.toString()});
        NetworkResult.ResultData syncResult = cr.fetch();
        Logger.info("%s GetGuildAdminTitleOperation get result %s", new Object[]{"adminTitle", syncResult.body});
        return parseResponse(request, syncResult.body);
    }
}
