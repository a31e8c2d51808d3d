/*
 * Posts a client action string to /api/client.action.add. fillRequest stores the action in the
 * Request, and execute builds the service URL, puts the action into the client-params envelope as
 * JSON and sends it. parseResponse reduces the reply to its code and message.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ClientActionAddRequest extends BaseRequestTask {

    String action;

    public ClientActionAddRequest(String action) {
        this.action = action;
    }

    @Override
    protected final void fillRequest(Request task) {
        task.setRequestPath("/api/client.action.add");
        task.put("action", this.action);
    }

    @Override
    public final Bundle execute(Context context, Request task) throws RequestException,
            NetworkException,
            ResponseException {
        String url = RequestHelper.buildUrlForService(1, task.getRequestPath());
        CacheableRequest request = new CacheableRequest(context, url, task);
        request.prepare();
        request.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject object = new JSONObject();
            // The action is read back from the Request, so fillRequest must already have run on
            // this same task. A JSON failure is only logged, and the envelope is still sent.
            object.put("action", task.getString("action"));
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
