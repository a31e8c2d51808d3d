/*
 * Sends a nickname prefix for a guild's members. The guild id and prefix come from the constructor
 * rather than from the Request, and fillRequest sets the API path with the memory cache off and
 * the data cache on. execute wraps both values in the client envelope, fetches, and passes the
 * body to handleRequest. parseResponse converts the reply with toBundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改联盟成员昵称前缀
 */
public final class SetMemberNicknamePrefixOperation extends BaseRequestTask {
    /**
     * Both values are fixed at construction, so one instance always sends the same guild and
     * prefix.
     */
    private long guildId;
    private String prefix;

    public SetMemberNicknamePrefixOperation(long guildId, String prefix) {
        this.guildId = guildId;
        this.prefix = prefix;
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/guild.basic.setMemberNickNamePrefix");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(true);
    }

    @Override
    protected Bundle parseResponse(ApiResponse apidata) {
        // This method makes no status check; the whole reply goes to toBundle.
        return SetMemberNicknamePrefixOperation.this.toBundle(apidata);
    }

    @Override
    public Bundle execute(Context bundle, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cr = new CacheableRequest(bundle, url, request);
        cr.prepare();
        cr.configure();

        JSONObject json = new JSONObject();
        try {
            json.put("guildId", this.guildId);
            json.put("prefix", this.prefix);

            RequestEnvelope params = RequestHelper.getClientParams(bundle);
            params.setData(json);
            cr.setBody(params.toString());
        } catch (JSONException jsonException) {
        }
        NetworkResult.ResultData pdata = cr.fetch();
        return handleRequest(request, pdata.body);
    }
}
