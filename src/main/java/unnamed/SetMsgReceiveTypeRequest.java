/*
 * Sets how messages from a public account are received via
 * /api/paccount.subscriber.setMsgReceiveType. fillRequest stores paId and msgReceiveType in the
 * Request, and execute reads them back into the envelope's JSON data and posts it to the service
 * URL. parseResponse returns only code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SetMsgReceiveTypeRequest extends BaseRequestTask {

    long paId;
    /**
     * Passed through unchanged; this class neither checks nor maps the value.
     */
    int msgReceiveType;

    public SetMsgReceiveTypeRequest(long paId, int msgReceiveType) {
        this.paId = paId;
        this.msgReceiveType = msgReceiveType;
    }

    @Override
    protected final void fillRequest(Request task) {
        task.setRequestPath("/api/paccount.subscriber.setMsgReceiveType");
        task.put("paId", this.paId);
        task.put("msgReceiveType", this.msgReceiveType);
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
            // Reading from the task ties execute to a prior fillRequest on the same Request. A
            // JSON error is logged and the request is still sent.
            object.put("paId", task.getLong("paId"));
            object.put("msgReceiveType", task.getInt("msgReceiveType"));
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
