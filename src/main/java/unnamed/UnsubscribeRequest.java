/*
 * Unsubscribes from the public account paId through /api/paccount.subscriber.unsubscribe.
 * fillRequest stores paId in the Request, execute wraps it in the client-params envelope's JSON
 * data and posts it, and parseResponse returns only code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UnsubscribeRequest extends BaseRequestTask {

    long paId;

    public UnsubscribeRequest(long paId) {
        this.paId = paId;
    }

    @Override
    protected final void fillRequest(Request task) {
        task.setRequestPath("/api/paccount.subscriber.unsubscribe");
        task.put("paId", this.paId);
    }

    @Override
    public final Bundle execute(Context context, Request task) throws RequestException,
            NetworkException,
            ResponseException {
        String url = RequestHelper.buildUrlForService(6, task.getRequestPath());
        CacheableRequest request = new CacheableRequest(context, url, task);
        request.prepare();
        request.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject object = new JSONObject();
            // paId comes from the task and not the field, so fillRequest must have run on this
            // Request first. A JSON error is logged and the request is sent anyway.
            object.put("paId", task.getLong("paId"));
            envelope.setData(object);
        } catch (Exception e) {
            Logger.error(e);
        }
        request.setBody(envelope.toString());
        return handleRequest(task, request.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());
        return result;
    }
}
