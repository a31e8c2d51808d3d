/*
 * Posts a comment on a topic, optionally as a reply, and only once the user is logged in.
 * fillRequest sets the API path and turns off both caches. execute packs the fields into JSON and
 * passes them to sendRequest with service 5. parseResponse first runs the parent's login check,
 * then echoes the request's own fields back together with the new comment ID.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddCommentRequest extends LoginAwareRequest {
    private final String topicId;
    private final String text;
    /**
     * Reply target, sent only when positive.
     */
    private final long replyTo;

    public AddCommentRequest(String topicId, String content, long toUcid) {
        this.topicId = topicId;
        this.text = content;
        this.replyTo = toUcid;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/topic.comment.add");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", topicId);
            params.put("text", text);

            // Only positive values are sent: with replyTo 0 or -1 the key is left out, so the
            // server receives only topicId and text.
            if (replyTo > 0) {
                params.put("replyTo", replyTo);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return sendRequest(context, request, 5, params);
    }

    @Override
    public final Bundle parseResponse(ApiResponse response) throws RequestException, NetworkException {
        // The parent throws NetworkException on a failure unless the code is 5000014, in which
        // case it prompts login and returns; that case then falls into the else branch here and
        // throws RequestException.
        Bundle base = super.parseResponse(response);
        if (response.isSuccess()) {
            JSONObject resultJson = (JSONObject) response.data;
            base.putString("topicId", topicId);
            base.putString("text", text);
            // The reply target goes under "user_id", even when it is 0 or negative and was never
            // sent.
            base.putLong("user_id", replyTo);
            // If the server data has no commentId, the key is still set, to an empty string.
            base.putString("commentId", resultJson.optString("commentId", ""));
            base.putLong("code", response.getCode());
            base.putString("msg", response.getMessage());
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        return base;
    }
}
