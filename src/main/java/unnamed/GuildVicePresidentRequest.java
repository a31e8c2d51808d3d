/*
 * Sends a change of guild vice-president to service 2. The envelope carries guildId, the member's
 * ucid, the isVicePresident flag and a privilege id list. A successful reply returns an empty
 * Bundle, and a failure throws RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildVicePresidentRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheRequest = new CacheableRequest(context, url, request);
        cacheRequest.prepare();
        cacheRequest.configure();
        RequestEnvelope conEnv = RequestHelper.getClientParams(context);
        try {
            JSONObject data = new JSONObject();
            data.put("guildId", request.getLong("guildId"));
            data.put("ucid", request.getLong("ucid"));
            data.put("isVicePresident", request.getInt("isVicePresident"));
            // The privilege ids arrive in the Request as one string and are turned into a JSON
            // array by ToastUtil.parseJsonArray before being sent.
            data.put("privilegeIdList", ToastUtil.parseJsonArray(request.getString("privilegeIdList")));
            conEnv.setData(data);
        } catch (Exception e) {
            // A missing key or a parse error is only logged, and the envelope is sent without
            // data.
            Logger.error(e);
        }
        Logger.debug(conEnv.toString(), new Object[0]);
        cacheRequest.setBody(conEnv.toString());
        NetworkResult.ResultData resultData = cacheRequest.fetch();
        Logger.debug(resultData.body, new Object[0]);
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        // Only the status matters here; no reply fields are read.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
