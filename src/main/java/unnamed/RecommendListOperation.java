/*
 * Requests one page of the recommendation list. execute fixes the type and hasAdm values in the
 * data object and takes the page number and size from the Request. parseResult parses the whole
 * data object into a single RecommendData stored under "list", and throws ResponseException for
 * any non-success reply.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.recommend.RecommendData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class RecommendListOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject body = new JSONObject();
        try {
            // type and hasAdm are sent as strings, not as a number and a boolean.
            body.put("type", "500");
            body.put("hasAdm", "true");
            RequestHelper.wrapIncludeList(null, body);
            clientParams.setData(body);

            int pageNo = request.getInt("page");
            int pageSize = request.getInt("size");
            // An exception while building the data skips both setData and the pagination, and the
            // envelope is then sent without them.
            clientParams.setPagination(pageNo, pageSize, "");
        } catch (Exception e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            RecommendData recommend = RecommendData.parse(data);
            bundle.putParcelable("list", recommend);
        } else {
            throw new ResponseException();
        }
        return bundle;
    }
}
