/*
 * Deletes a topic; when isDeleteAll is set, it also asks the server to delete all posts. execute
 * sends topicId and the flag as JSON on service 5. parseResponse never throws on a server failure:
 * it builds the bundle from toBundle for any response, so callers must inspect "code" themselves.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteTopicRequest extends BaseRequestTask {
    private final String topicId;
    /* 删除所有帖子 */
    private final boolean isDeleteAll;

    public DeleteTopicRequest(String topicId, boolean isDeleteAll) {
        this.topicId = topicId;
        this.isDeleteAll = isDeleteAll;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/topic.basic.delete");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            // The flag is sent as a JSON boolean, true or false.
            jsonObject.put("isDeleteAll", isDeleteAll);
        } catch (JSONException ignore) {
        }
        return sendRequest(context, request, 5, jsonObject);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        // isSuccess is not checked here, so a failed response still yields a bundle with its code
        // and message.
        Bundle result = toBundle(response);
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());
        result.putString("topicId", topicId);
        // The flag comes back under "is_delete_all", a different key from the one sent in the
        // request.
        result.putBoolean("is_delete_all", isDeleteAll);
        return result;
    }
}
