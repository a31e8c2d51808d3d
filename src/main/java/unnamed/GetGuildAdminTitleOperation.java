/*
 * Loads a guild's admin titles. execute builds the URL from the request path, prepares and
 * configures a CacheableRequest, and wraps the request's "guildId" in the client envelope. It then
 * fetches synchronously and passes the body to parseResponse, and parseResult turns data.list into
 * AdminTitle objects stored under "adminTitle".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.settings.model.AdminTitle;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetGuildAdminTitleOperation extends BaseRequestOperation {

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
            params.setData(data);
        } catch (JSONException jsonException) {
        }
        cr.setBody(params.toString());
        Logger.info("%s GetGuildAdminTitleOperation request: %s", new Object[]{"adminTitle", params.toString()});
        NetworkResult.ResultData syncResult = cr.fetch();
        Logger.info("%s GetGuildAdminTitleOperation get result %s", new Object[]{"adminTitle", syncResult.body});
        return parseResponse(request, syncResult.body);
    }

    @Override
    protected Bundle parseResult(ApiResponse apidata) throws RequestException {
        Bundle ret = new Bundle();
        // A non-success status throws here with the server's message and code, before any parsing.
        if (!apidata.isSuccessStatus()) {
            throw new RequestException(apidata.getMessage(), apidata.getCode());
        }
        try {
            // If data or list is missing, the catch below only logs, and the returned Bundle has
            // no "adminTitle" entry.
            JSONArray infoArray = new JSONObject(apidata.rawJson.getJSONObject("data").toString()).getJSONArray("list");
            ArrayList<AdminTitle> info = new ArrayList();
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject o = infoArray.getJSONObject(i);
                AdminTitle title = new AdminTitle();
                // An entry such as {"level":2,"title":"A"} gives level 2 and name A; missing keys
                // give 0 and an empty string.
                title.setLevel(o.optInt("level"));
                title.setName(o.optString("title"));
                info.add(title);
            }
            ret.putParcelableArrayList("adminTitle", info);
        } catch (Exception e) {
            Logger.error(e);
        }
        return ret;
    }
}
