/*
 * Asks the server whether a guild has a password set. execute posts only the guild id inside the
 * client-parameter envelope, logs both the outgoing body and the raw reply, and passes the reply
 * to parseResponse. parseResult reads one integer flag from the response data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildPasswordStateRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("guildId", request.getLong("guildId"));
            clientParams.setData(jsonObject);
        } catch (Exception e) {
            Logger.log(e);
        }
        Logger.log(clientParams.toString(), new Object[0]);
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData resultData = cacheableRequest.fetch();
        Logger.log(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        // There is no status check here: the data is cast to a JSONObject and hasSetPassword is
        // read with -1 passed as the default.
        Bundle result = new Bundle();
        JSONObject jsonObject = (JSONObject) response.data;
        result.putInt("hasSetPassword", ToastUtil.getInt(jsonObject, "hasSetPassword", -1));
        return result;
    }
}
