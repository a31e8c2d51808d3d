/*
 * Fetches the home page data. execute posts the client params as the body of a cacheable request
 * built from the request's path and passes the raw body to parseResponse. parseResult then accepts
 * only a successful answer whose data is a JSON object and wraps the parsed list in a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import org.json.JSONObject;

/**
 * The home page's data (request 10005, /combine with the client params only): the answer's data holds each home
 * section under its own key; IndexData.parse turns it into the "homePageData" list IndexFragment shows.
 */
public final class IndexDataOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        // prepare and configure run before the body is set and the request is fetched.
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildUrl(context, request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        cacheableRequest.setBody(RequestHelper.getClientParams(context).toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        // A failed answer, or data that is an array or absent, ends the operation with
        // ResponseException rather than with an empty list.
        if (!response.isSuccess() || !(response.data instanceof JSONObject)) {
            throw new ResponseException();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("homePageData", IndexData.parse((JSONObject) response.data));
        return bundle;
    }
}
