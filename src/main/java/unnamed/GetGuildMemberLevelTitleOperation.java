/*
 * Loads a guild's member level titles as AdminTitle objects. execute sends the request's "guildId"
 * in the client envelope through a prepared and configured CacheableRequest, fetches synchronously
 * and passes the body to parseResponse. parseResult reads data.list and stores the resulting list
 * under "memberTitle".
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

/**
 * 获取联盟成员等级称号
 */
public final class GetGuildMemberLevelTitleOperation extends BaseRequestOperation {

    @Override
    protected Bundle parseResult(ApiResponse apidata) throws RequestException {
        Bundle ret = new Bundle();
        // A non-success status throws with the server's message and code, so nothing is parsed
        // from a failed reply.
        if (!apidata.isSuccessStatus()) {
            throw new RequestException(apidata.getMessage(), apidata.getCode());
        }
        try {
            // The data object is serialized and reparsed before "list" is read; when either key is
            // absent, the catch below only logs and the Bundle comes back without "memberTitle".
            JSONArray infoArray = new JSONObject(apidata.rawJson.getJSONObject("data").toString()).getJSONArray("list");
            ArrayList<AdminTitle> info = new ArrayList();
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject o = infoArray.getJSONObject(i);
                AdminTitle title = new AdminTitle();
                // optInt and optString tolerate absent keys: {"level":5} gives level 5 and an
                // empty name, and {} gives level 0.
                title.setLevel(o.optInt("level"));
                title.setName(o.optString("title"));
                info.add(title);
            }
            ret.putParcelableArrayList("memberTitle", info);
        } catch (Exception e) {
            Logger.error(e);
        }
        return ret;
    }

    @Override
    public Bundle execute(Context bundle, Request request) throws RequestException, ResponseException {
        // The URL comes from the request path, so the Request must already carry that path when
        // execute runs.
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
        Logger.info("%s GetGuildMemberLevelTitleOperation request: %s", new Object[]{"memberTitle", params.toString()});
        NetworkResult.ResultData syncResult = cr.fetch();
        Logger.info("%s GetGuildMemberLevelTitleOperation get result %s", new Object[]{"memberTitle", syncResult.body});
        return parseResponse(request, syncResult.body);
    }
}
