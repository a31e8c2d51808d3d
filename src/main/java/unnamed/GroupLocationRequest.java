/*
 * Sets a group's location: the request's id, lat and lng are put into the client parameter
 * envelope and posted to the service selected by the number 3. The reply is turned into a Bundle
 * holding code and msg, or into a RequestException when the status is not a success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 设置群地理位置的请求
 * 
 * 
 */
public final class GroupLocationRequest extends BaseRequestOperation {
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
        // id is read as an int here; any exception while filling the JSON is logged and the
        // request still goes out.
        try {
            joInput.put("id", request.getInt("id"));
            joInput.put("lat", request.getDouble("lat"));
            joInput.put("lng", request.getDouble("lng"));
            params.setData(joInput);
        } catch (Exception e) {
            Logger.logError(e);
        }

        executor.setBody(params.toString());

        return parseResponse(request, executor.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        // code and msg are written before the status check, but on failure this Bundle is dropped
        // and only the exception carries them.
        Bundle bundle = new Bundle();
        long code = response.getCode();
        bundle.putLong("code", code);
        bundle.putString("msg", response.getMessage());

        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        return bundle;
    }
}
