/*
 * Deletes one comment from a topic. fillRequest sets the delete path and turns off caches. execute
 * sends topicId and commentId as JSON through sendRequest on service 5. On success, parseResponse
 * echoes both IDs with the server code and message, so the caller can tell which comment was
 * removed. This class extends BaseRequestTask directly, so no login check runs before it is sent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCommentRequest extends BaseRequestTask {
    private final String topicId;
    private final String commentId;

    public DeleteCommentRequest(String topicId, String commentId) {
        this.topicId = topicId;
        this.commentId = commentId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/topic.comment.delete");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", topicId);
            params.put("commentId", commentId);
        } catch (JSONException e) {
            // The exception is logged and the request is still sent with whatever fields were put
            // before it.
            Logger.logException(e);
        }
        return sendRequest(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        Bundle resultBundle = new Bundle();
        if (response.isSuccess()) {
            resultBundle.putString("topicId", topicId);
            resultBundle.putString("commentId", commentId);
            resultBundle.putLong("code", response.getCode());
            resultBundle.putString("msg", response.getMessage());
        } else {
            // On failure, no bundle is returned; the RequestException carries the server's message
            // and code.
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return resultBundle;
    }
}
