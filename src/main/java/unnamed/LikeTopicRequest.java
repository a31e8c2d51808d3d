/*
 * Likes or unlikes a topic once the user is logged in. execute sends topicId and the liked flag.
 * parseResponse first stores the caller's own like count and state. When the call succeeds, it
 * replaces the count with the server's value.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeTopicRequest extends LoginAwareRequest {
    private final String topicId;
    /* 赞的数量 */
    private final int likeCount;
    private final boolean liked;

    public LikeTopicRequest(String topicId, boolean liked, int likeCount) {
        this.liked = liked;
        this.topicId = topicId;
        this.likeCount = likeCount;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/topic.basic.like");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", topicId);
            params.put("liked", liked);
        } catch (JSONException ignore) {
        }
        return sendRequest(context, request, 5, params);
    }

    @Override
    public final Bundle parseResponse(ApiResponse response) throws RequestException, NetworkException {
        Bundle resultBundle = new Bundle();
        // -1 means no local count: a count of 5 is stored at once, while -1 leaves the key unset
        // unless the call succeeds.
        if (likeCount != -1) {
            resultBundle.putInt("likeCount", likeCount);
        }
        resultBundle.putBoolean("isLiked", liked);
        // The parent's bundle is discarded; the call is made for its check alone. It throws
        // NetworkException on a failure, except code 5000014, which prompts login and returns, so
        // only the local values are returned.
        super.parseResponse(response);

        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            resultBundle.putString("topicId", topicId);
            // On success, the server's count always replaces the local one, falling back to 0 when
            // the field is missing.
            int like_count = data.optInt("likeCount", 0);
            resultBundle.putInt("likeCount", like_count);
            resultBundle.putLong("code", response.getCode());
            resultBundle.putString("msg", response.getMessage());
        }
        return resultBundle;
    }
}
