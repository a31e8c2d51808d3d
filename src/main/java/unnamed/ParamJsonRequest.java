/*
 * Posts a caller-supplied JSON string to service 1 as the envelope's data, unchanged, and returns
 * the reply's message, status code and data as a bundle. The request is prepared and configured
 * before its body is set, and the reply is decoded through the inherited parseResponse before
 * parseResult maps it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ParamJsonRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        CacheableRequest httpRequest = new CacheableRequest(context,
                RequestHelper.buildUrlForService(1,
                        request.getRequestPath()), request);
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            // The whole "param_json" string becomes the data object, and no fields are added or
            // checked.
            JSONObject data = new JSONObject(request.getString("param_json"));
            envelope.setData(data);
            Logger.info(data.toString(), new Object[0]);
        } catch (Exception e) {
            Logger.warn(e);
        }
        httpRequest.setBody(envelope.toString());
        return parseResponse(request, httpRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response)
            throws RequestException {
        // Status is checked before anything is built, so failures never produce a bundle.
        if (!response.isSuccessStatus()) {
            throw new RequestException(response.getMessage(),
                    response.getCode());
        }
        Bundle result = new Bundle();
        result.putString("result_msg", response.getMessage());
        result.putInt("result_state_code", response.getCode());
        // The response data is stored as its JSON text, not as structured values.
        result.putString("result_data", response.data.toString());
        return result;
    }
}
