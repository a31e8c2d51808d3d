/*
 * Fetches the comments of one post. execute copies pid and postPos from the request into fields
 * and sends pid as the JSON data of a client-params envelope. It logs the request and the
 * response, then hands the body to parseResponse. parseResult turns the "list" array into Comment
 * objects and adds the stored pid and postPos, so the result reflects the last execute on this
 * instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ForumCommentListOperation extends BaseRequestOperation {
    /**
     * Set only in execute and echoed by parseResult, so the bundle carries the pid that was sent.
     */
    private int pid;
    private int postPos;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            // If either key can't be read, the exception is only logged and the envelope goes out
            // without the data object.
            this.pid = request.getInt("pid");
            this.postPos = request.getInt("postPos");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pid", this.pid);
            clientParams.setData(jSONObject);
        } catch (Exception e) {
            Logger.logException(e);
        }
        Logger.log(clientParams.toString(), new Object[0]);
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        Logger.log(fetch.body, new Object[0]);
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            if (jSONObject != null) {
                bundle.putParcelableArrayList("commentList", Comment.parse(jSONObject.optJSONArray("list")));
                bundle.putInt("pid", this.pid);
                bundle.putInt("postPos", this.postPos);
            }
        }
        // Checked after the bundle is filled, so any unsuccessful response throws. A successful
        // one with null data returns an empty bundle.
        if (!apiResponse.isSuccess()) {
            throw new ResponseException();
        }
        return bundle;
    }
}
