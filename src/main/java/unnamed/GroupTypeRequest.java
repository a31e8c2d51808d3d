/*
 * Sets a group's type: the request's id and type are put into the client parameter envelope and
 * posted to the service selected by the number 3. The reply becomes a Bundle with code, msg and,
 * when present, the echoed id and type.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 设置群类型的请求
 * 
 * 
 */
public final class GroupTypeRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            NetworkException {
        final String url = RequestHelper.buildUrlForService(3,
                request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();

        RequestEnvelope params = RequestHelper.getClientParams(context);
        JSONObject joInput = new JSONObject();

        // An exception while filling the JSON is only logged, and the envelope is sent regardless.
        try {
            joInput.put("id", request.getLong("id"));
            joInput.put("type", request.getInt("type"));
            params.setData(joInput);
        } catch (Exception e) {
            Logger.logError(e);
        }
        executor.setBody(params.toString());

        return parseResponse(request, executor.fetch().body);
    }

    /**
     * The status is not checked here, so a failed reply comes back as a Bundle carrying its code
     * and msg rather than as an exception.
     */
    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        long code = response.getCode();
        bundle.putLong("code", code);
        bundle.putString("msg", response.getMessage());
        // A null data value leaves id and type out of the Bundle, and data of any other type makes
        // the cast throw.
        JSONObject jo = (JSONObject) response.data;
        if (jo != null) {
            bundle.putLong("id", jo.optLong("id"));
            bundle.putInt("type", jo.optInt("type"));
        }
        return bundle;
    }

}
