/*
 * Fetches activity information for one game. fillRequest sets the API path and puts the game id on
 * the Request, with only the memory cache enabled. execute posts the id inside the client envelope
 * to the URL built for service 1. parseResponse turns the reply into a Bundle that holds the
 * parsed ActiveInfo when data is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GameActiveInfoRequest extends BaseRequestTask {
    final int gameId;
    public final String gameIdKey = "gameId";

    public GameActiveInfoRequest(int id) {
        this.gameId = id;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/op.activity.msg.getActiveInfo");
        // Only the memory cache is enabled, and a cache time of 300 is handed to the request
        // framework.
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(false);
        request.setCacheTime(300);
        request.put(this.gameIdKey, this.gameId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String url = RequestHelper.buildUrlForService(1, request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject requestobj = new JSONObject();
            // The id sent comes from the field rather than from the Request, so it is the one
            // given to the constructor.
            requestobj.put(this.gameIdKey, this.gameId);
            params.setData(requestobj);
        } catch (Exception e) {
            Logger.logError(e);
        }
        executor.setBody(params.toString());
        return handleRequest(request, executor.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            // A failed reply is thrown as a RequestException with the server message and code.
            throw new RequestException(response.getMessage(), response.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        JSONObject data = (JSONObject) response.data;
        // A successful reply with no data object still returns code and msg, just without
        // key_bundle_result.
        if (data != null) {
            bundle.putParcelable("key_bundle_result", ActiveInfo.parse(data));
        }
        return bundle;
    }
}
