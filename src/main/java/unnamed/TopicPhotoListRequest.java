/*
 * Fetches a user's topic photo list by ucid, limited by showCount. execute sends both values as
 * JSON on service 5. On success, parseResponse parses the data into a UserTopicPhotoListInfo
 * stored under "topic_photo_list". A failed response throws RequestException instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoListInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户帖子回忆图片
 *
 */
public final class TopicPhotoListRequest extends BaseRequestTask {

    private long ucid;
    private int showCount;

    public TopicPhotoListRequest(long ucid, int showCount) {
        this.ucid = ucid;
        this.showCount = showCount;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/topic.user.getTopicPhotoList");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ucid", ucid);
            jsonObject.put("showCount", showCount);
        } catch (JSONException e) {
            // The exception is logged and the request is still sent with whatever fields were
            // added.
            Logger.logException(e);
        }
        return sendRequest(context, request, 5, jsonObject);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            final JSONObject jsonObject = (JSONObject) response.data;
            final UserTopicPhotoListInfo listInfo = UserTopicPhotoListInfo.parse(jsonObject);
            bundle.putParcelable("topic_photo_list", listInfo);
        } else {
            // On failure, the thrown exception carries the server message and code, and no bundle
            // is returned.
            throw new RequestException(response.getMessage(), response.getCode());
        }
        return bundle;
    }
}
