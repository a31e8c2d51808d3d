/*
 * Fetches one forum thread by its id and returns it as a PostsThread under the "thread" key.
 * execute wraps the tid in the client envelope, logs both the request and the reply, and passes
 * the body to the inherited parseResponse. parseResult casts the response data to a JSONObject and
 * parses it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ForumGetThreadOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        // Without client parameters no request is sent at all, and the caller receives an empty
        // Bundle.
        if (requestEnvelope == null) {
            return new Bundle();
        }
        try {
            JSONObject data = new JSONObject();
            data.put("tid", request.getInt("tid"));
            requestEnvelope.setData(data);
        } catch (Exception e) {
            Logger.warn(e);
        }

        cacheableRequest.setBody(requestEnvelope.toString());
        Logger.debug("%s ForumGetThreadOperation request %s", "forum", requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        Logger.debug("%s ForumGetThreadOperation get result %s", "forum", response.body);
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {

        Bundle dataBundle = new Bundle();
        if (!response.isSuccessStatus()) {
            throw new ResponseException();
        }
        try {

            // If the data is null, or is not a JSONObject so the cast throws and is logged, the
            // Bundle comes back without a "thread" entry instead of failing.
            JSONObject json = (JSONObject) response.data;
            if (json != null) {
                PostsThread result = PostsThread.parse(json);
                dataBundle.putParcelable("thread", result);
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return dataBundle;
    }

}
