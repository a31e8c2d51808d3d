/*
 * Pins or unpins a topic once the user is logged in. execute sends topicId and the pinned flag on
 * service 5. parseResponse runs the parent's login check and then builds a bundle with the code,
 * the message and the request's own values.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PinTopicRequest extends LoginAwareRequest {
    private final boolean pinned;
    private final String topicId;

    public PinTopicRequest(String topicId, boolean pinned) {
        this.topicId = topicId;
        this.pinned = pinned;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/feed.basic.pinTopic");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject pms = new JSONObject();
        try {
            pms.put("topicId", topicId);
            pms.put("pinned", pinned);
        } catch (JSONException ignore) {
        }
        return sendRequest(context, request, 5, pms);
    }

    @Override
    public final Bundle parseResponse(ApiResponse response) throws RequestException, NetworkException {
        // The parent's result is discarded. A failure throws NetworkException, except code
        // 5000014, which prompts login and then lets the bundle below still be built.
        super.parseResponse(response);
        Bundle res = toBundle(response);
        res.putLong("code", response.getCode());
        res.putString("msg", response.getMessage());
        res.putString("topicId", topicId);
        // Echoes the requested state, not a state read from the response.
        res.putBoolean("pinned", pinned);
        return res;
    }
}
